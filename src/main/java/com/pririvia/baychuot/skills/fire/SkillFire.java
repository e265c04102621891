/*
 * Pairs a gun image with a flame actor in a rotated group that ignores touches. It keeps a public
 * triangle polygon in the parent's coordinates that follows the group's position and rotation and
 * the flame's scale. start and stop pass straight to the flame.
 */
package com.pririvia.baychuot.skills.fire;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pririvia.baychuot.PunchRat;

public class SkillFire extends Group {

	PunchRat myGame;

	Image gun;
	Fire fire;

	public Polygon polygon;

	public SkillFire(PunchRat myGame) {

		this.myGame = myGame;

		setBounds(-240, myGame.cameraHeight/2f, 260, 578);
		setTouchable(Touchable.disabled);
		setOrigin(getWidth()/2f, 0);
		setRotation(-90f);

		initGun();
		initFire();

		addActor(fire);
		// The gun is added after the fire so it is drawn on top of it.
		addActor(gun);

		// The triangle's apex is at (0, 0) and it opens 484 units along the local up axis; with
		// origin (0, 0) it rotates about that apex, which is placed at the group's origin.
		polygon = new Polygon(new float[] {0, 0, -86, 484, 74, 484});
		polygon.setPosition(getX() + getOriginX(), getY() + getOriginY());
		polygon.setRotation(getRotation());
		polygon.setScale(getScaleX(), getScaleY());
		polygon.setOrigin(0, 0);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (polygon != null && fire != null) {
			polygon.setPosition(getX() + getOriginX(), getY() + getOriginY());
			polygon.setRotation(getRotation());
			// Scale comes from the flame, not the group, so the triangle grows with the flame's
			// 0.1-to-1 scale-up after start.
			polygon.setScale(fire.getScaleX(), fire.getScaleY());
		}

	}

	public void initGun() {
		Texture t = myGame.myAssetManager.manager.get("skills/fire/gun.png", Texture.class);
		t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		gun = new Image(t);
		gun.setPosition(getWidth()/2f - gun.getWidth()/2f, 25 - gun.getHeight());


	}

	public void initFire() {
		fire = new Fire(myGame);
		fire.setPosition(getWidth()/2f - 210, 0);
	}

	public void start() {
		fire.start();
	}

	public void stop() {
		fire.stop();
	}

}
