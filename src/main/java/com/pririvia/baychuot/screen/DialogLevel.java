/*
 * Builds the modal panel for one level on the level map: a full-screen backdrop, a centred body
 * that pops in, the level number, the stored best score, three star slots and Play and Close
 * buttons. The stored score and star count are read once while the panel is built. Close removes
 * the panel itself. Play hands the level to the owning LevelMapScreen, which schedules the switch
 * to the play screen.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DialogLevel extends Group {
    LevelMapScreen levelMapScreen;
    /**
     * Level this panel describes; the constructor overwrites it, and the Play handler and setStar
     * read it.
     */
    int level = 1;
    Group groupBody;
    /**
     * Grey and lit versions of the three stars; index i of both arrays shares one position, so a
     * lit star exactly covers its grey slot.
     */
    Image[] star_deactive = new Image[3];
    Image[] star_active = new Image[3];

    public DialogLevel(final LevelMapScreen levelMapScreen, int level) {


        // Covers the whole camera area beneath the body; as a touchable image it becomes the hit
        // target for touches outside the panel, so those taps do not reach actors behind it.
        Image bg = new Image(levelMapScreen.game.tTranparent);
        bg.setSize(levelMapScreen.game.cameraWidth, levelMapScreen.game.cameraHeight);
        addActor(bg);
        groupBody = new Group();
        groupBody.setSize(462, 559);
        groupBody.setTransform(true);
        // With the origin at the body centre, the scale actions grow the panel about its middle
        // rather than its lower-left corner.
        groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
        groupBody.setPosition(levelMapScreen.game.cameraWidth / 2f - groupBody.getWidth() / 2,
                levelMapScreen.game.cameraHeight / 2f - groupBody.getHeight() / 2);
        groupBody.setScale(0.1f);
        // Pop-in: from 0.1 up to 1.1 times the game scale in 0.5 s, back to 0.95 in 0.2 s, then
        // settling at the game scale in 0.1 s, 0.8 s in all; with a game scale of 1 the panel ends
        // at its 462 by 559 size.
        groupBody.addAction(Actions.sequence(Actions.scaleTo(1.1f * levelMapScreen.game.scale, 1.1f * levelMapScreen.game.scale, 0.5f), Actions.scaleTo(0.95f * levelMapScreen.game.scale, 0.95f * levelMapScreen.game.scale, 0.2f), Actions.scaleTo(levelMapScreen.game.scale, levelMapScreen.game.scale, 0.1f)));
        addActor(groupBody);
        // The fields are set only after the backdrop and body exist; the code above uses the
        // constructor parameters directly.
        this.level = level;
        this.levelMapScreen = levelMapScreen;
        Image imageBG = new Image(levelMapScreen.ta.findRegion("dialogbg"));
        groupBody.addActor(imageBG);
        Image levelTitle = new Image(levelMapScreen.ta.findRegion("level_title"));
        levelTitle.setPosition(groupBody.getWidth() / 2 - levelTitle.getWidth() / 2, groupBody.getHeight() - 35 - levelTitle.getHeight() / 2);
        groupBody.addActor(levelTitle);
        ImageButton play = new ImageButton(new TextureRegionDrawable(levelMapScreen.ta.findRegion("btn_play")), new TextureRegionDrawable(levelMapScreen.ta.findRegion("btn_play_active")));
        play.setPosition(groupBody.getWidth() / 2 - play.getWidth() / 2, 80 - play.getHeight() / 2);
        groupBody.addActor(play);


        Image score = new Image(levelMapScreen.ta.findRegion("score_bg"));
        // The score plate is centred at height 182, the same centre the score label uses below, so
        // the number sits on the plate.
        score.setPosition(groupBody.getWidth() / 2 - score.getWidth() / 2, 182 - score.getHeight() / 2);
        groupBody.addActor(score);
        ImageButton close = new ImageButton(new TextureRegionDrawable(levelMapScreen.ta.findRegion("btn_close")), new TextureRegionDrawable(levelMapScreen.ta.findRegion("btn_close_clicked")));
        close.setPosition(groupBody.getWidth() - 9 - close.getWidth() / 2, groupBody.getHeight() - 35 - close.getHeight() / 2);
        groupBody.addActor(close);
        star_deactive[0] = new Image(levelMapScreen.ta.findRegion("star_deactive_l"));
        star_deactive[1] = new Image(levelMapScreen.ta.findRegion("star_deactive_l"));
        star_deactive[2] = new Image(levelMapScreen.ta.findRegion("star_deactive_l"));


        star_active[0] = new Image(levelMapScreen.ta.findRegion("star_active_l"));
        star_active[1] = new Image(levelMapScreen.ta.findRegion("star_active_l"));
        star_active[2] = new Image(levelMapScreen.ta.findRegion("star_active_l"));


        // Star centres in body coordinates are x 110, 231 and 348; the middle one sits 15 units
        // higher, at 338 instead of 323, forming an arc.
        star_deactive[0].setPosition(110 - star_deactive[0].getWidth() / 2, 323 - star_deactive[0].getHeight() / 2);
        star_deactive[1].setPosition(231 - star_deactive[1].getWidth() / 2, 338 - star_deactive[1].getHeight() / 2);
        star_deactive[2].setPosition(348 - star_deactive[2].getWidth() / 2, 323 - star_deactive[2].getHeight() / 2);

        star_active[0].setPosition(star_deactive[0].getX(), star_deactive[0].getY());
        star_active[1].setPosition(star_deactive[1].getX(), star_deactive[1].getY());
        star_active[2].setPosition(star_deactive[2].getX(), star_deactive[2].getY());

        // Only the grey stars go in here; setStar adds the lit ones afterwards, and because they
        // are added later they draw on top.
        for (int i = 0; i < 3; i++) {
            groupBody.addActor(star_deactive[i]);
        }

        BitmapFont bf_level = levelMapScreen.game.myAssetManager.getBitmapFont("Baloo80.ttf");
        Label.LabelStyle lb_levelStyle = new Label.LabelStyle(bf_level, Color.WHITE);
        Label lb_level = new Label(String.valueOf(level), lb_levelStyle);

        lb_level.setOrigin(lb_level.getPrefWidth() / 2, lb_level.getHeight() / 2);
        lb_level.setPosition(groupBody.getWidth() / 2 - lb_level.getPrefWidth() / 2, 436 - lb_level.getHeight() / 2);
        // The style's white font colour is multiplied by this actor colour, so the level number
        // draws black.
        lb_level.setColor(Color.BLACK);
        groupBody.addActor(lb_level);

        BitmapFont bf_bestScore = levelMapScreen.game.myAssetManager.getBitmapFont("Baloo36.ttf");
        Label.LabelStyle lb_bestScoreStyle = new Label.LabelStyle(bf_bestScore, Color.WHITE);
        Label lb_bestScore = new Label("Best score:", lb_bestScoreStyle);

        lb_bestScore.setPosition(groupBody.getWidth() / 2 - lb_bestScore.getPrefWidth() / 2, 243 - lb_bestScore.getPrefHeight() / 2);
        // The actor colour tints the white font to this RGB shade at full opacity.
        lb_bestScore.setColor(93 / 255f, 36 / 255f, 0 / 255f, 1f);
        groupBody.addActor(lb_bestScore);

        BitmapFont bf_score = levelMapScreen.game.myAssetManager.getBitmapFont("Baloo55.ttf");
        Label.LabelStyle lb_ScoreStyle = new Label.LabelStyle(bf_score, Color.WHITE);
        // The best score is the stored per-level value, turned into text with String.valueOf.
        Label lb_Score = new Label(String.valueOf(levelMapScreen.game.gameOption.getLevelScore(level)), lb_ScoreStyle);

        lb_Score.setPosition(groupBody.getWidth() / 2 - lb_Score.getPrefWidth() / 2, 182 - lb_Score.getPrefHeight() / 2);
        groupBody.addActor(lb_Score);

        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabling the pressed button stops further taps on it while the panel is
                // removed; remove() here is the panel's own, so the whole dialog leaves its
                // parent.
                event.getTarget().setTouchable(Touchable.disabled);
                remove();
            }
        });
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button is disabled so repeated taps do not request more than one screen
                // switch; the panel stays up until the screen changes.
                event.getTarget().setTouchable(Touchable.disabled);
                levelMapScreen.play(DialogLevel.this.level);
            }
        });

        setStar();

    }

    /**
     * Lights the first N stars, where N is the stored star count for this level; the count is
     * expected to lie between 0 and 3, the size of the star arrays.
     */
    public void setStar() {
        int numberStar = levelMapScreen.game.gameOption.getLevelStar(level);
        for (int i = 0; i < numberStar; i++) {
            groupBody.addActor(star_active[i]);
        }
    }
}
