/*
 * Plays a looping 25-frame flame animation as an actor drawn with additive blending. start scales
 * the flame up from a tenth to full size over 0.3 seconds and restarts the frame clock. stop also
 * resets the clock and clears pending actions, while pause and resume only toggle the flag. act
 * advances frames only while the game state is isPlaying and clears the frame when not started, so
 * nothing is drawn until act has run after start.
 */
package com.pririvia.baychuot.skills.fire;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.PunchRat;

public class Fire extends Actor {

	Animation animation;
	float stateTime;
	private boolean isStarted;
	TextureRegion tr;

	PunchRat myGame;

	public Fire(PunchRat myGame) {
		this.isStarted = false;
		this.stateTime = 0;
		this.myGame = myGame;

		Array<TextureRegion> array = new Array();
		for (int i = 0; i < 25; i++) {
			Texture t = myGame.myAssetManager.manager.get("skills/fire/Fire" + i + ".jpg", Texture.class);
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			array.add(new TextureRegion(t));
		}

		// At 0.02 seconds per frame the 25 frames loop every 0.5 seconds.
		animation = new Animation(0.02f, array);
		animation.setPlayMode(Animation.PlayMode.LOOP);

		setBounds(0, 0, 326, 578);
		// Scaling pivots on (219, 0) on the bottom edge, so during start the flame grows upward
		// from that point.
		setOrigin(219, 0);
	}


	public void start() {
		setScale(0.1f);
		addAction(Actions.scaleTo(1f, 1f, 0.3f));
		isStarted = true;
		stateTime = 0;
	}
	public void stop() {
		isStarted = false;
		stateTime = 0;
		clearActions();
	}
	public void pause() {
		isStarted = false;
	}
	public void resume() {
		isStarted = true;
	}



	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (tr != null) {
			// The batch's blend functions are saved here and restored after the draw so actors
			// drawn later keep their own blending.
			int src = batch.getBlendSrcFunc();
			int dst = batch.getBlendDstFunc();
			// additive blending for the flame frames
			batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
			batch.draw(tr, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
			batch.setBlendFunction(src, dst);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (myGame.gameState != MyGame.GameState.isPlaying) {
			// Returning here leaves tr unchanged, so the flame freezes on its current frame while
			// the game is not playing; super.act has already run the actions.
			return;
		}

		if (isStarted) {
			stateTime += delta;
			tr = (TextureRegion) animation.getKeyFrame(stateTime);
		}
		else {
			tr = null;
		}
	}
}
