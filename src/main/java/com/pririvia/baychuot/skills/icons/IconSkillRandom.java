/*
 * Builds a spinning, randomly flickering 110 by 110 icon with a centred count label. Every frame,
 * act brings the label and the ad button in line with the stored random-skill count. Taps are
 * handled on the next frame through postRunnable. The two skill groups must be supplied with
 * setSkill first, otherwise taps do nothing. The ad button pauses the game before requesting the
 * video.
 */
package com.pririvia.baychuot.skills.icons;

import LantaRia.Scene2D.MyGame;
import LantaRia.Scene2D.WiggleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.skills.electrics.GroupSkillElectric;
import com.pririvia.baychuot.skills.fire.GroupSkillFire;

/**
 * Shows the remaining random-skill count. A tap spends one charge and starts the fire or the
 * lightning skill, picked at random. The ad button appears at zero charges when a rewarded video
 * is loaded.
 */
public class IconSkillRandom extends Group {

	PunchRat game;
	AnimationActor aa_IconSkill;
	Label labelNumberSkill;

	WiggleButton btn_ad;

	GroupSkillElectric groupSkillElectric;
	GroupSkillFire groupSkillFire;


	public IconSkillRandom(PunchRat myGame) {
		this.game = myGame;

		setBounds(0, 0, 110, 110);
		setTransform(true);
		setOrigin(getWidth()/2f, getHeight()/2f);

		Array<TextureRegion> array = new Array<>();
		array.add(game.myAssetManager.getTextureAtlas_PunchMouseImages().findRegion("IconRandomSkill0"));
		array.add(game.myAssetManager.getTextureAtlas_PunchMouseImages().findRegion("IconRandomSkill1"));
		array.add(game.myAssetManager.getTextureAtlas_PunchMouseImages().findRegion("IconRandomSkill2"));

		// LOOP_RANDOM shows a random one of the three frames every 0.05 seconds, while the forever
		// action turns the icon a full circle every 1.5 seconds.
		Animation animation = new Animation(0.05f, array);
		animation.setPlayMode(Animation.PlayMode.LOOP_RANDOM);

		aa_IconSkill = new AnimationActor(animation, getWidth(), getHeight());
		aa_IconSkill.setPositionCenter(getWidth()/2f, getHeight()/2f);
		aa_IconSkill.addAction(Actions.forever(Actions.rotateBy(-360f, 1.5f)));
		aa_IconSkill.F_StartAnimation();
		addActor(aa_IconSkill);

		addOnTouched();

		labelNumberSkill = new Label(String.valueOf(myGame.gameOption.getNumberSkillRandom()),
				new Label.LabelStyle(myGame.myAssetManager.getBitmapFont("font/banhmi.fnt"), Color.WHITE));
		labelNumberSkill.setWidth(getWidth());
		labelNumberSkill.setHeight(getHeight());
		labelNumberSkill.setAlignment(Align.center);
		labelNumberSkill.setTouchable(Touchable.disabled);
		addActor(labelNumberSkill);

		TextureAtlas atlas = myGame.myAssetManager.getTextureAtlas("img/adver.txt");
		btn_ad = new WiggleButton(new TextureRegionDrawable(atlas.findRegion("ad")),
				new TextureRegionDrawable(atlas.findRegion("ad1")), null);
		btn_ad.setTransform(true);
		// The button's bottom sits at y 100, ten units below the icon's top.
		btn_ad.setPosition(21.5f, getHeight() - 10);
		btn_ad.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Only a playing game reacts; switching to isPause first also stops Fire.act from
				// advancing flame frames.
				if (game.gameState == MyGame.GameState.isPlaying) {
					game.gameState = MyGame.GameState.isPause;
					game.leaderboard.ads_RewardVideo_Show();
				}
			}
		});

		updateNumberSkill();

	}
	public void addOnTouched() {
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// postRunnable defers the work to the next frame on the render thread, outside
				// this input event.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (game.gameOption.getNumberSkillRandom() > 0) {
							// Both groups come from setSkill; until it is called, a tap neither
							// spends a charge nor starts a skill.
							if (groupSkillFire != null && groupSkillElectric != null) {
								// only one skill may be active at a time
								if (!groupSkillFire.hasParent() && !groupSkillElectric.hasParent()) {
									// The charge is spent before the skill starts so the label
									// shows the new count at once; a count of 1 becomes 0, and
									// updateNumberSkill may then show the ad button.
									game.gameOption.addNumberSkillRandom(-1);
									updateNumberSkill();
									// The group picked at random is added to this icon's parent.
									if (MathUtils.randomBoolean()) {
										groupSkillFire.start(getParent());
									} else {
										groupSkillElectric.start(getParent());
									}
								}
							}
						}
					}
				});



			}
		});
	}


	/**
	 * Runs on every act, so changes to the count made elsewhere show up within a frame. The button
	 * is added only when the count is below 1 and a rewarded video is loaded, and removed once the
	 * count is above 0. With count 0 and no loaded video it stays hidden; a button already shown
	 * stays even if the video stops being loaded.
	 */
	public void updateNumberSkill() {
		if (labelNumberSkill != null) {
			labelNumberSkill.setText(String.valueOf(game.gameOption.getNumberSkillRandom()));
		}

		if (btn_ad != null && !btn_ad.hasParent()) {
			if (game.gameOption.getNumberSkillRandom() < 1 && game.leaderboard.ads_RewardVideo_IsLoaded()) {
				addActor(btn_ad);
			}
		}

		if (btn_ad != null && btn_ad.hasParent()) {
			if (game.gameOption.getNumberSkillRandom() > 0) {
				btn_ad.remove();
			}
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		updateNumberSkill();
	}

	/**
	 * Both arguments need to be non-null before a tap can spend a charge or start a skill.
	 */
	public void setSkill(GroupSkillElectric gse, GroupSkillFire gsf) {
		groupSkillElectric = gse;
		groupSkillFire = gsf;
	}

}
