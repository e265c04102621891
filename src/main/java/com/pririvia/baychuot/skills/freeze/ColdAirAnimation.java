/*
 * Plays a frame array once at 0.01 seconds per frame on a 900 by 900 actor and reports progress
 * through an optional listener. act calls onHalf once when elapsed time passes half the total.
 * When the animation is finished, act removes the actor from its parent and then calls onFinish.
 */
package com.pririvia.baychuot.skills.freeze;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ColdAirAnimation extends Actor {
	Animation animation;
	float stateTime;
	TextureRegion tr;

	ColdAirListenner coldAirListenner;
	float totalTime;

	public ColdAirAnimation(Array<TextureRegion> array) {
		stateTime = 0f;
		totalTime = 0f;

		setSize(900, 900);
		setOrigin(getWidth() / 2f, getHeight() / 2f);

		// For example 50 frames give a total of 0.5 seconds, so onHalf fires once stateTime passes
		// 0.25.
		totalTime = array.size * 0.01f;

		animation = new Animation(0.01f, array);
		animation.setPlayMode(Animation.PlayMode.NORMAL);

		stateTime = 0;

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (tr != null) {
			batch.draw(tr, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		}

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The check comes before time is advanced, so removal and onFinish happen on the act after
		// stateTime has passed the last frame.
		if (animation.isAnimationFinished(stateTime)) {
			remove();
			if (coldAirListenner != null) {
				coldAirListenner.onFinish();
			}
		}
		else {
			stateTime += delta;
			tr = (TextureRegion) animation.getKeyFrame(stateTime);

			if (checkOnHalf == true) {
				if (coldAirListenner != null) {
					if (stateTime > totalTime / 2f) {
						checkOnHalf = false;
						coldAirListenner.onHalf();
					}
				}
			}

		}
	}

	/**
	 * Cleared only when onHalf fires, so onHalf runs at most once per instance; without a listener
	 * it stays true, and a listener set later still gets onHalf.
	 */
	private boolean checkOnHalf = true;

	public static abstract class ColdAirListenner {
		public abstract void onHalf();
		public abstract void onFinish();
	}

	public void setListtenner(ColdAirListenner pListtenner) {
		coldAirListenner = pListtenner;
	}
}
