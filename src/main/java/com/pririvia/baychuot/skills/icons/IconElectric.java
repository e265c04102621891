/*
 * Makes a clickable icon that flips between two textures at random intervals. It accepts a touch
 * only inside a five-sided polygon given in the icon's local coordinates. The group takes the
 * first texture's size. The touch listener calls onClicked, which is empty here, so a subclass
 * must override it for a tap to have any effect.
 */
package com.pririvia.baychuot.skills.icons;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class IconElectric extends Group {

	public Polygon polygon;
	private AnimationNormal animationNormal;

	public IconElectric(MyGame myGame) {

		polygon = new Polygon(new float[] {
				136.125f, 244.12498f,
				70.125015f, 131.625f,
				90.37499f, 34.125023f,
				229.12503f, 155.625f,
				229.12503f, 221.625f
		});


		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// Touches outside the polygon return false, so this listener leaves them unhandled
				// even when they fall inside the icon's rectangle.
				if (polygon.contains(x, y)) {
					onClicked();
					return true;
				}
				else {
					return false;
				}
			}
		});

		Texture t1 = myGame.myAssetManager.getTexture("skills/icons/electric/iconElectric1.png");
		Texture t2 = myGame.myAssetManager.getTexture("skills/icons/electric/iconElectric2.png");

		setSize(t1.getWidth(), t1.getHeight());

		animationNormal = new AnimationNormal(t1, t2);
		addActor(animationNormal);


	}

	public void onClicked() {}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * Draws one of two regions and swaps between them; tr starts null, so nothing is drawn before
	 * the first act.
	 */
	public class AnimationNormal extends Actor {

		TextureRegion tr, tr1, tr2;
		float delayTime;

		public AnimationNormal(Texture t1, Texture t2) {

			tr1 = new TextureRegion(t1);
			tr2 = new TextureRegion(t2);

			delayTime = 0;

			setSize(tr1.getRegionWidth(), tr1.getRegionHeight());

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

			// delayTime starts at 0, so the first act takes it below zero and turns the null tr
			// into tr1; after that each image is held for a random 0.5 to 1 second.
			delayTime -= delta;
			if (delayTime < 0) {
				if (tr == tr1) {
					tr = tr2;
				}
				else {
					tr = tr1;
				}

				delayTime = MathUtils.random(0.5f, 1f);
			}
		}
	}

}
