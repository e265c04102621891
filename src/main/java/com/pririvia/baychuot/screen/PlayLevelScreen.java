/*
 * Builds and runs the screen for one level. The constructor wires up a PlayManager whose callbacks
 * update the score label and decide how the end-game dialog appears. show() adds groupMain to the
 * game's root group and builds the background, body, header and skill-icon layers, in that order.
 * It then passes the body, main and skill groups and the mouse counter label to the manager and
 * starts play. render advances the manager every frame. hide detaches the screen and disposes it,
 * and onInstitialClosed finishes the ad path by showing the dialog body.
 */
package com.pririvia.baychuot.screen;

import LantaRia.Scene2D.MyScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.map.DialogEndGame;
import com.pririvia.baychuot.map.PlayManager;

public class PlayLevelScreen extends MyScreen {

    Group groupMain, groupHeader, groupBody, groupIconSkill, groupBackground;
    PlayManager playManager;
    Skin skin;
    TextureAtlas ta;
    Label.LabelStyle labelStyle40;
    Texture tTranparent;
    Array<String> pathBackgrounds;
    Texture tbg, tbgnext;
    Image bgCurrent, bgNext;
    Label labelScore, labelTotalMouse;

    public PlayLevelScreen(PunchRat game, int levelID) {
        super(game);
        groupMain = new Group();
        groupMain.setTransform(true);

        // The callbacks below use labelScore, which is assigned only in initHeader, so the score
        // callback depends on show() having built the header first.
        playManager = new PlayManager(game, levelID) {
            @Override
            public void onUpdateScore(int score) {
                labelScore.setText(String.valueOf(score));
            }

            @Override
            public void onEndGame(DialogEndGame dialog) {
                // If an interstitial is ready, the ad is shown after a one-second delay run as an
                // action on the dialog, and the dialog body waits for onInstitialClosed. Otherwise
                // the body is revealed at once.
                if (game.leaderboard.ads_Interstital_IsLoaded()) {
                    dialog.addAction(Actions.delay(1, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            game.leaderboard.ads_Interstital_Show();
                        }
                    })));
                } else {
                    dialog.showBody();
                }

            }
        };
    }

    @Override
    public void show() {
        super.show();
        game.leaderboard.ads_setAlignBannerToTop();
        game.leaderboard.ads_Banner_ShowOrHide(true);
        game.maingroup.addActor(groupMain);
        // Each PlayLevelScreen allocates a camera-sized frame buffer on the shared game object here,
        // after the previous screen's hide has freed its own; dispose() frees it and sets the field
        // back to null.
        game.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) game.cameraWidth, (int) game.cameraHeight, false);
        initScreen();
        // This must come after initScreen, because that call creates the three groups and
        // labelTotalMouse passed here.
        playManager.init(groupBody, groupMain, groupIconSkill, labelTotalMouse);
        playManager.play();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        playManager.onUpdate(delta);
    }


    @Override
    public void hide() {
        super.hide();
        groupMain.remove();
        // Hiding also disposes, so a screen instance is not shown again; going back creates a new
        // screen object, as onButtonBackClicked does.
        dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the field after disposal means a second dispose call skips the frame buffer.
        if (game.frameBuffer != null) {
            game.frameBuffer.dispose();
            game.frameBuffer = null;
        }
        if (playManager != null) {
            playManager.dispose();
        }
        disposeAsset(tbg);
        disposeAsset(tbgnext);
        disposeAsset(tTranparent);
    }

    public void initScreen() {
        ta = game.myAssetManager.getTextureAtlas_PunchMouseImages();
        skin = new Skin(ta);
        initFont();

        // Actors added later draw on top, so the layers stack with the background at the bottom
        // and the skill icons uppermost.
        groupMain.clear();
        groupBackground = new Group();
        groupBackground.setTransform(true);
        groupMain.addActor(groupBackground);
        initBackground();

        groupBody = new Group();
        groupBody.setTransform(true);
        groupBody.setSize(game.cameraWidth, game.cameraHeight);
        groupMain.addActor(groupBody);

        initHeader();

        groupIconSkill = new Group();
        groupIconSkill.setTransform(true);
        groupMain.addActor(groupIconSkill);
    }


    public void initBackground() {

        // The pool refills only when empty, and each pick removes its path. Six calls therefore
        // use all six images before any repeats: the first picks from 6 and leaves 5, and after
        // the sixth the list is refilled.
        if (pathBackgrounds == null || pathBackgrounds.size == 0) {
            pathBackgrounds = new Array<>();
            pathBackgrounds.addAll(new String[]{"img/bg1.jpg", "img/bg2.jpg", "img/bg3.jpg", "img/bg4.jpg", "img/bg5.jpg", "img/bg7.jpg"});
        }
        // MathUtils.random(int, int) includes both bounds, so every remaining index can be chosen.
        int index = MathUtils.random(0, pathBackgrounds.size - 1);
        String path = pathBackgrounds.get(index);
        pathBackgrounds.removeIndex(index);

        tbgnext = new Texture(Gdx.files.internal(path));
        tbgnext.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        bgNext = new Image(tbgnext);
        bgNext.setSize(game.cameraWidth, game.cameraHeight);

        // When a background is already shown, the two cross-fade: the new image fades in over 1
        // second while the old one fades out over 1.2 seconds. Only then is the old actor removed
        // and its texture disposed.
        if (bgCurrent != null) {
            bgCurrent.addAction(Actions.sequence(Actions.fadeOut(1.2f), Actions.run(new Runnable() {
                @Override
                public void run() {

                    if (bgCurrent != null) {
                        bgCurrent.remove();
                    }

                    if (tbg != null) {
                        tbg.dispose();
                    }

                    // After the swap, tbg and bgCurrent own what is on screen, and the "next"
                    // fields stay null until the next call.
                    tbg = tbgnext;
                    tbgnext = null;
                    bgCurrent = bgNext;
                    bgNext = null;
                }
            })));

            bgNext.setColor(1, 1, 1, 0);
            bgNext.addAction(Actions.fadeIn(1));
            groupBackground.addActor(bgNext);

        } else {

            // On the first call there is nothing to fade from, so the new image becomes current at
            // once at full opacity.
            tbg = tbgnext;
            tbgnext = null;
            bgCurrent = bgNext;
            bgNext = null;

            groupBackground.addActor(bgCurrent);
        }
    }

    public void initHeader() {
        groupHeader = new Group();
        groupHeader.setSize(game.cameraWidth, 100);
        // The 100-pixel header sits at the top, just under the banner. For example, with
        // cameraHeight 1280 and bannerHeight 100, y = 1280 - 100 - 100 = 1080.
        groupHeader.setPosition(0, game.cameraHeight - groupHeader.getHeight() - game.bannerHeight);
        groupHeader.setTransform(true);
        groupMain.addActor(groupHeader);

        // A single pixel of 60% black is stretched over the header as a dimming band. The Pixmap
        // can be disposed once the Texture has been created from it.
        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(0, 0, 0, 0.6f);
        p.drawPixel(0, 0);
        tTranparent = new Texture(p);
        p.dispose();

        Image bgHeader = new Image(tTranparent);
        bgHeader.setSize(groupHeader.getWidth(), groupHeader.getHeight());
        bgHeader.setTouchable(Touchable.disabled);
        groupHeader.addActor(bgHeader);

        ImageButton imageButtonBack = new ImageButton(skin.getDrawable("back"), skin.getDrawable("back_active"));
        // Centres the back button on x = 60.
        imageButtonBack.setPosition(60 - imageButtonBack.getWidth() / 2, -5);
        groupHeader.addActor(imageButtonBack);
        imageButtonBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onButtonBackClicked(event.getTarget());
            }
        });

        Label labelScoreTxt = new Label("Score:", labelStyle40);
        labelScoreTxt.setPosition(120, groupHeader.getHeight() / 2 - labelScoreTxt.getPrefHeight() / 2);
        labelScoreTxt.setTouchable(Touchable.disabled);
        groupHeader.addActor(labelScoreTxt);

        labelScore = new Label(String.valueOf(playManager.score), labelStyle40);
        labelScore.setTouchable(Touchable.disabled);
        // The score value starts 15 pixels past the right edge of "Score:" and is centred
        // vertically in the header.
        labelScore.setPosition(labelScoreTxt.getX() + labelScoreTxt.getPrefWidth() + 15, groupHeader.getHeight() / 2 - labelScore.getPrefHeight() / 2);
        groupHeader.addActor(labelScore);
        labelScore.setColor(Color.valueOf("#fad91c"));

        Label labelLevel = new Label(String.valueOf(playManager.level), labelStyle40);
        labelLevel.setTouchable(Touchable.disabled);
        // The level value is right-aligned 40 pixels from the header's right edge. It is created
        // before "Level:" so that the caption can be placed 15 pixels to its left.
        labelLevel.setPosition(groupHeader.getWidth() - 40 - labelLevel.getPrefWidth(), groupHeader.getHeight() / 2 - labelLevel.getPrefHeight() / 2);
        groupHeader.addActor(labelLevel);
        labelLevel.setColor(Color.valueOf("#fad91c"));

        Label labelLevelTxt = new Label("Level:", labelStyle40);
        labelLevelTxt.setTouchable(Touchable.disabled);
        labelLevelTxt.setPosition(labelLevel.getX() - labelLevelTxt.getPrefWidth() - 15, groupHeader.getHeight() / 2 - labelLevelTxt.getPrefHeight() / 2);
        groupHeader.addActor(labelLevelTxt);

        labelTotalMouse = new Label("Mouse: ", labelStyle40);
        // A negative y puts the mouse counter just below the header band, still inside
        // groupHeader.
        labelTotalMouse.setPosition(10, -labelTotalMouse.getPrefHeight() - 5);
        labelTotalMouse.setTouchable(Touchable.disabled);
        groupHeader.addActor(labelTotalMouse);
    }

    public void onButtonBackClicked(final Actor target) {
        // Disabling the button ignores repeated taps, and postRunnable delays the screen change
        // until after the current input event. The change then hides and disposes this screen.
        target.setTouchable(Touchable.disabled);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.setScreen(new LevelMapScreen(game));
            }
        });
    }

    public void initFont() {
        labelStyle40 = new Label.LabelStyle(game.myAssetManager.getBitmapFont("Baloo40.ttf"), Color.WHITE);
    }

    /**
     * Called when the interstitial closes. It reveals the end-game dialog body only if both the
     * manager and its dialog exist.
     */
    public void onInstitialClosed() {
        if (playManager != null && playManager.dialogEndGame != null) {
            playManager.dialogEndGame.showBody();
        }
    }
}
