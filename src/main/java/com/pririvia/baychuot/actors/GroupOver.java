/*
 * Builds the game-over panel shown over the play screen. It has a dimming overlay, a board with
 * the round score and the best score, and back, replay and ranking buttons. The best score is read
 * from and written to preferences when the panel is built, so the labels include this round. The
 * buttons and caption are created up front but attached only when showButton is called, which also
 * removes the loading image that showLoading puts up. An interstitial ad is shown one second after
 * construction, and every frame the panel clears the play screen's body group.
 */
package com.pririvia.baychuot.actors;

import LantaRia.Scene2D.MyTextInputListener;
import LantaRia.Scene2D.WiggleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.pririvia.baychuot.screen.LoadingScreen;
import com.pririvia.baychuot.screen.PlayScreen;
import com.pririvia.baychuot.screen.RankingGroup;

public class GroupOver extends Group implements Disposable {
	PlayScreen playScreen;
	Skin skin;
	TextureAtlas textureAtlas;
	Image img_shawdow, img_board;
	Button btn_back, btn_replay, btn_ranking;
	Image img_text;
	Label lb_score, lb_best;
	Pixmap pixmap;
	Texture texture;
	Preferences pref;
	boolean isaddbutton = true, isShowad = true;

	public GroupOver(final PlayScreen playScreen) {
		this.playScreen = playScreen;
		pref = Gdx.app.getPreferences("com.pririvia.baychuot");
		// A camera-sized 60% black overlay that dims the play scene. It is added to bg_group, not
		// to this group, and its texture is freed with the screen.
		pixmap = new Pixmap((int) playScreen.cameraWidth, (int) playScreen.cameraHeight, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.6f);
		pixmap.fill();
		texture = new Texture(pixmap);
		// The pixmap is only needed to build the texture, so it is freed right away.
		pixmap.dispose();
		playScreen.addToDispose(texture);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		img_shawdow = new Image(texture);
		playScreen.bg_group.addActor(img_shawdow);
		skin = new Skin();
		textureAtlas = playScreen.myAssetManager.manager.get("img/over.txt");
		skin.addRegions(textureAtlas);
		img_board = new Image(skin.getDrawable("groupover"));
		addActor(img_board);
		setSize(img_board.getWidth(), img_board.getHeight());

		btn_back = new WiggleButton(skin.getDrawable("btn_back"), skin.getDrawable("btn_back1"), null);
		btn_back.setTransform(true);
		// Buttons are centred at x 95, 271 and 440 on a line at y 145 in board coordinates; the
		// caption is centred at (272, 62).
		btn_back.setPosition(95f - btn_back.getWidth() / 2f, 145f - btn_back.getHeight() / 2f);
		btn_replay = new WiggleButton(skin.getDrawable("btn_replay"), skin.getDrawable("btn_replay1"), null);
		btn_replay.setTransform(true);
		btn_replay.setPosition(271f - btn_replay.getWidth() / 2f, 145f - btn_replay.getHeight() / 2f);
		btn_ranking = new WiggleButton(skin.getDrawable("btn_rank"), skin.getDrawable("btn_rank1"), null);
		btn_ranking.setTransform(true);
		btn_ranking.setPosition(440f - btn_ranking.getWidth() / 2f, 145f - btn_ranking.getHeight() / 2f);
		img_text = new Image(skin.getDrawable("text"));
		img_text.setPosition(272f - img_text.getWidth() / 2f, 62f - img_text.getHeight() / 2f);
		btn_replay.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Replay rebuilds the play screen in place. Children are cleared, state is reset,
				// the scene and its button listeners are recreated and the game is initialised.
				// Then the banner is shown, the play button removed, the score zeroed and touch
				// re-enabled.
				playScreen.game.maingroup.clearChildren();
				playScreen.reset();
				playScreen.createScene2D();
				playScreen.addlistenerButton();
				playScreen.initgame();
				playScreen.game.leaderboard.ads_Banner_ShowOrHide(true);
				playScreen.btn_play.remove();
				playScreen.score = 0;
				playScreen.game.maingroup.setTouchable(Touchable.enabled);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		btn_back.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Back leaves the play screen for a new LoadingScreen after clearing the ranking
				// flag.
				playScreen.game.maingroup.clearChildren();
				playScreen.isranking = false;
				playScreen.game.setScreen(new LoadingScreen(playScreen.game));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		btn_ranking.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only listeners are cleared here, not children, so the panel stays visible while
				// the ranking view or name prompt opens; isranking is set on both paths.
				playScreen.game.maingroup.clearListeners();
				// ask for a player name first if none is stored yet
				if (!playScreen.game.gameOption.getName().equals("")) {
					playScreen.isranking = true;
					RankingGroup rankingGroup = new RankingGroup(playScreen.game);
					rankingGroup.isplay = true;
					playScreen.rankingGroup = rankingGroup;
					rankingGroup.show();
				} else {
					playScreen.isranking = true;
					MyTextInputListener listener = new MyTextInputListener(playScreen.game, true);
					// Opens the platform text prompt titled "Your name" with empty default text
					// and hint.
					Gdx.input.getTextInput(listener, "Your name", "", "");
				}

				return super.touchDown(event, x, y, pointer, button);
			}
		});
		BitmapFont f = new BitmapFont(Gdx.files.internal("font/banhmi.fnt"));
		playScreen.addToDispose(f);
		// Every page texture of the font gets linear filtering; the font itself is freed with the
		// screen through addToDispose.
		for (int i = 0; i < f.getRegions().size; i++) {
			f.getRegions().get(i).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		lb_score = new Label("Score: " + playScreen.score, new Label.LabelStyle(f, Color.WHITE));
		// The best score is stored as a string under "best", defaulting to 0. Example: stored 120
		// and score 150 write and show 150, while score 90 leaves 120.
		int sc = Integer.valueOf(pref.getString("best", "0"));
		if (playScreen.score > sc) {
			pref.putString("best", playScreen.score + "");
			pref.flush();
			sc = playScreen.score;
		}
		lb_best = new Label("Best Score: " + sc, new Label.LabelStyle(f, Color.WHITE));
		lb_score.setAlignment(Align.center);
		// Labels are centred horizontally on the board using their preferred widths, at y 320 and
		// 250.
		lb_score.setPosition(getWidth() / 2f - lb_score.getPrefWidth() / 2f, 320f);
		addActor(lb_score);
		lb_best.setAlignment(Align.center);
		lb_best.setPosition(getWidth() / 2f - lb_best.getPrefWidth() / 2f, 250f);
		addActor(lb_best);

		isaddbutton = true;
		isShowad = true;
		// The action runs through this group's act, so the interstitial appears one second after
		// the panel is created.
		addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {

			@Override
			public void run() {
				playScreen.game.leaderboard.ads_Interstital_Show();
			}
		})));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs every frame while the panel acts, so anything added to bodygroup, such as the ice
		// break and bomb effects from DynamicActor, is removed on the next frame.
		playScreen.bodygroup.clearChildren();

	}

	@Override
	public void draw(Batch batch, float dt) {
		super.draw(batch, dt);

	}

	public void showButton() {
		playScreen.img_loading.remove();
		// Added in this order, so the caption is drawn last, over the buttons.
		addActor(btn_ranking);
		addActor(btn_back);
		addActor(btn_replay);
		addActor(img_text);
	}

	public void showLoading() {
		playScreen.game.maingroup.addActor(playScreen.img_loading);
	}

	/**
	 * Nothing is freed here; the overlay texture and the font were handed to the play screen's
	 * addToDispose.
	 */
	@Override
	public void dispose() {

	}

}
