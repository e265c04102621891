/*
 * Spawns a burst of ice shards around a point. Three copies of every atlas region are scattered at
 * random inside a 97 by 103 box centred on pos. Each copy then flies outward from the box centre,
 * fades out over the second half of its flight and removes itself. The group removes itself once
 * the longest flight is over.
 */
package com.pririvia.baychuot.skills.freeze;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class IceBreak extends Group {


	public IceBreak(TextureAtlas regions,  Vector2 pos, float scale) {

		setBounds(0, 0, 97, 103);
		setPosition(pos.x - getWidth()/2f, pos.y - getHeight()/2f);
		setOrigin(getWidth()/2f, getHeight()/2f);
		setScale(scale);
		setTransform(true);
		setTouchable(Touchable.disabled);

		// longest shard flight time; the group removes itself after it
		float time = 0f;
		for (int j=0; j<3; j++) {

			for (TextureRegion t: regions.getRegions()) {
				Image image = new Image(t);
				image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
				image.setPosition(MathUtils.random(0, getWidth()) - image.getOriginX(),
						MathUtils.random(0, getHeight()) - image.getOriginY());

				Vector2 start = new Vector2(image.getX() + image.getOriginX(), image.getY() + image.getOriginY());
				start.sub(getWidth() / 2f, getHeight() / 2f);
				// The end point lies on the same ray from the centre, 1 to 4.5 times as far out,
				// so shards move straight outward; a shard that lands exactly on the centre does
				// not move.
				Vector2 end = start.cpy().scl(MathUtils.random(1f, 4.5f));
				// Duration is distance over a random speed of 200 to 400 units per second; for
				// example a shard 20 units from the centre scaled by 3 travels 40 units, taking
				// 0.1 to 0.2 seconds.
				MoveToAction move = Actions.moveTo(getWidth() / 2f + end.x - image.getOriginX(),
						getHeight() / 2f + end.y - image.getOriginY(), start.dst(end) / (float) MathUtils.random(200, 400));
				image.setRotation(MathUtils.random(-360, 360));

				image.addAction(Actions.sequence(Actions.parallel(move,
						Actions.delay(move.getDuration() * 0.5f, Actions.fadeOut(move.getDuration() * 0.5f))),
						Actions.removeActor()));

				addActor(image);

				if (move.getDuration() > time) {
					time = move.getDuration();
				}

			}
		}

		// Using the longest duration keeps the group until its last shard has finished and removed
		// itself.
		addAction(Actions.delay(time, Actions.removeActor()));
	}
}
