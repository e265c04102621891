package com.pririvia.baychuot.actors;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pririvia.baychuot.screen.PlayScreen;

/**
 * Charge indicator: the charge rises from 0 to 100 and is drawn as a fill growing up over a
 * background image.
 */
public class Fire extends Actor {
	public float charge;
	TextureRegion region;
	TextureRegion partRegion;
	TextureRegion fullRegion;
	PlayScreen playScreen;

	public Fire(PlayScreen playScreen, String backgroundPath, String fillPath) {
		charge = 0f;
		this.playScreen = playScreen;
		Texture texture = playScreen.myAssetManager.manager.get(backgroundPath);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		region = new TextureRegion(texture);

		Texture fillTexture = playScreen.myAssetManager.manager.get(fillPath);
		fillTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fullRegion = new TextureRegion(fillTexture);
		setWidth(fullRegion.getRegionWidth());
		setHeight(fullRegion.getRegionHeight());

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (playScreen.game.gameState == MyGame.GameState.isPlaying) {
			// 10 units per second, so a full charge takes 10 s.
			float nextCharge = charge + 10f * delta;
			if (nextCharge <= 100f) {
				charge = nextCharge;
				setRotation(0f);
				// While charging, the fire effect is kept off the stage.
				if (playScreen.spineFire.hasParent()) {
					playScreen.spineFire.remove();
				}
			} else {
				int nums = playScreen.game.gameOption.getNumberSkillRandom();
				// With no skill available, charge is left just under 100 and the check repeats every
				// frame.
				if (nums > 0) {
					playScreen.firegroup.addActor(playScreen.spineFire);
					remove();
					// Clamped so the fill is drawn exactly full.
					charge = 100.0f;
				}

			}
			// visible part of the fill image grows from the bottom with the progress
			int cutH;
			if (playScreen.game.gameOption.getNumberSkillRandom() > 0) {
				// For example, height 200 and charge = 35 give cutH = 70. The region starts at texture
				// row 130 and shows the bottom 70 pixels.
				cutH = (int) ((int) getHeight() * charge / 100f);
			} else {
				cutH = 0;
			}
			// A new region is built each frame. The fill is drawn at the actor's y with its own
			// height, so it stays bottom-aligned.
			partRegion = new TextureRegion(fullRegion, 0, (int) getHeight() - cutH, (int) getWidth(), cutH);
		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The background hides once charged, unless no skill is available.
		if (charge < 100f || playScreen.game.gameOption.getNumberSkillRandom() == 0) {
			batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), region.getRegionWidth(), region.getRegionHeight(), getScaleX(), getScaleY(),
					getRotation());
		}
		if (partRegion != null) {
			if (playScreen.game.gameOption.getNumberSkillRandom() > 0) {
				batch.draw(partRegion, getX(), getY(), getOriginX(), getOriginY(), partRegion.getRegionWidth(), partRegion.getRegionHeight(),
						getScaleX(), getScaleY(), getRotation());
			}

		}

	}

}
