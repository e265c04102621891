/*
 * Builds the end-of-level popup: a full-camera backdrop with a spinning loading image, and a body
 * group holding the level number, a win or fail message, the score, stars and two buttons. The
 * body is built and animated in the constructor but is attached only by showBody, which also drops
 * the spinner. Stars come from the bites taken from the cheese, and on a win setStar also saves
 * stars, score and best level. Close opens the level map; play starts the next level after a win,
 * or retries the same level otherwise.
 */
package com.pririvia.baychuot.map;

import LantaRia.Scene2D.MyGame;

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
import com.pririvia.baychuot.screen.LevelMapScreen;
import com.pririvia.baychuot.screen.PlayLevelScreen;

public class DialogEndGame extends Group {
    Image imageLoading;
    Group groupBody;

    Image star_deactive[] = new Image[3];
    Image star_active[] = new Image[3];
    PlayManager playManager;

    public DialogEndGame(final PlayManager playManager) {
        Image bg = new Image(playManager.game.tTranparent);
        bg.setSize(playManager.game.cameraWidth, playManager.game.cameraHeight);
        addActor(bg);
        imageLoading = new Image(playManager.game.tLoading);
        imageLoading.setScale(playManager.game.scale);
        imageLoading.setOrigin(imageLoading.getWidth() / 2, imageLoading.getHeight() / 2);
        imageLoading.setPosition(playManager.game.cameraWidth / 2 - imageLoading.getWidth() / 2, playManager.game.cameraHeight / 2 - imageLoading.getHeight() / 2);
        // Each frame the forever action adds an instant rotateBy(-6) to the image, so the spinner
        // turns 6 degrees per frame and its speed follows the frame rate.
        imageLoading.addAction(Actions.forever(Actions.addAction(Actions.rotateBy(-6))));
        addActor(imageLoading);
groupBody=new Group();
// Every child position below is in this fixed 462x559 local space and is then scaled as a whole.
groupBody.setSize(462,559);
// Transform must be on for the group's scale to apply to its children.
groupBody.setTransform(true);
groupBody.setOrigin(groupBody.getWidth()/2,groupBody.getHeight()/2);
groupBody.setPosition(
                        playManager.game.cameraWidth/2-groupBody.getWidth()/2,
                        playManager.game.cameraHeight/2-groupBody.getHeight()/2
                );
// The pop runs 0.1 up to 1.1x scale in 0.5s, down to 0.95x in 0.2s, then to 1x in 0.1s. Actions
// advance only while the group is on a stage, so the pop plays once showBody attaches it.
groupBody.setScale(0.1f);
groupBody.addAction(Actions.sequence(
        Actions.scaleTo(playManager.game.scale*1.1f,playManager.game.scale*1.1f,0.5f),
        Actions.scaleTo(playManager.game.scale*0.95f,playManager.game.scale*0.95f,0.2f),
        Actions.scaleTo(playManager.game.scale,playManager.game.scale,0.1f)

));
        // The field is set here because setStar, called at the end of the constructor, reads it
        // rather than the parameter.
        this.playManager=playManager;
        Image bodyBg = new Image(playManager.ta.findRegion("dialogbg"));
        groupBody.addActor(bodyBg);

        Image title=new Image(playManager.ta.findRegion("level_title"));
        title.setPosition(groupBody.getWidth()/2-title.getWidth()/2,groupBody.getHeight()-35-title.getHeight()/2);
        groupBody.addActor(title);

        ImageButton btnPlay=new ImageButton(new TextureRegionDrawable(playManager.ta.findRegion("btn_play")),new TextureRegionDrawable(playManager.ta.findRegion("btn_play_active")));
        btnPlay.setPosition(groupBody.getWidth()/2-btnPlay.getWidth()/2,80-btnPlay.getHeight()/2);
        groupBody.addActor(btnPlay);

        Image score_bg=new Image(playManager.ta.findRegion("score_bg"));
        score_bg.setPosition(groupBody.getWidth()/2-score_bg.getWidth()/2,182-score_bg.getHeight()/2);
        groupBody.addActor(score_bg);

        ImageButton btnClose=new ImageButton(new TextureRegionDrawable(playManager.ta.findRegion("btn_close")),new TextureRegionDrawable(playManager.ta.findRegion("btn_close_clicked")));
        // The close button's center sits 9 units inside the right edge, at the same height as the
        // title.
        btnClose.setPosition(groupBody.getWidth()-9-btnClose.getWidth()/2,groupBody.getHeight()-35-btnClose.getHeight()/2);
        groupBody.addActor(btnClose);

        star_deactive[0]=new Image(playManager.ta.findRegion("star_deactive_l"));
        star_deactive[1]=new Image(playManager.ta.findRegion("star_deactive_l"));
        star_deactive[2]=new Image(playManager.ta.findRegion("star_deactive_l"));

        star_active[0]=new Image(playManager.ta.findRegion("star_active_l"));
        star_active[1]=new Image(playManager.ta.findRegion("star_active_l"));
        star_active[2]=new Image(playManager.ta.findRegion("star_active_l"));

        star_deactive[0].setPosition(110-star_deactive[0].getWidth()/2,323-star_deactive[0].getHeight()/2);
        // Star centers are at x 110, 231 and 348, with the middle one raised from 323 to 338.
        star_deactive[1].setPosition(231-star_deactive[1].getWidth()/2,338-star_deactive[1].getHeight()/2);
        star_deactive[2].setPosition(348-star_deactive[2].getWidth()/2,323-star_deactive[2].getHeight()/2);

        // Each lit star sits exactly over its grey one, so adding it hides the grey star beneath.
        star_active[0].setPosition(star_deactive[0].getX(),star_deactive[0].getY());
        star_active[1].setPosition(star_deactive[1].getX(),star_deactive[1].getY());
        star_active[2].setPosition(star_deactive[2].getX(),star_deactive[2].getY());

        // Grey stars are added first so the lit stars that setStar adds later draw on top.
        for (int i=0;i<3;i++)
        {
            groupBody.addActor(star_deactive[i]);
        }

        BitmapFont levelFont =playManager.game.myAssetManager.getBitmapFont("Baloo80.ttf");
        Label.LabelStyle style=new Label.LabelStyle(levelFont,Color.WHITE);

        Label labelLevel = new Label(String.valueOf(playManager.level), style);
        labelLevel.setOrigin(labelLevel.getPrefWidth() / 2, labelLevel.getHeight() / 2);
        labelLevel.setPosition(groupBody.getWidth()/2-labelLevel.getPrefWidth()/2, 436 - labelLevel.getHeight() / 2);
        labelLevel.setColor(Color.BLACK);
        groupBody.addActor(labelLevel);

        // The text depends on gameState at construction time, so the win or fail state must be set
        // before the dialog is built.
        Label labelMess=new Label(playManager.game.gameState== MyGame.GameState.isWin?"Level Completed":"Level Fail",new Label.LabelStyle(playManager.game.myAssetManager.getBitmapFont("Baloo36.ttf"),Color.WHITE));
        labelMess.setPosition(groupBody.getWidth()/2-labelMess.getPrefWidth()/2,243-labelMess.getPrefHeight()/2);
        labelMess.setColor(0.36470588235294117647058823529412f,0.14117647058823529411764705882353f,0.0f,1.0f);
        groupBody.addActor(labelMess);

        Label labelScore=new Label(String.valueOf(playManager.score),new Label.LabelStyle(playManager.game.myAssetManager.getBitmapFont("Baloo55.ttf"),Color.WHITE));
        // The score is centered at y 182, the same center as score_bg, so it sits on that backing.
        labelScore.setPosition(groupBody.getWidth()/2-labelScore.getPrefWidth()/2,182-labelScore.getPrefHeight()/2);
        groupBody.addActor(labelScore);

        btnClose.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabling the button on its first click stops a second tap from creating another
                // screen.
                event.getTarget().setTouchable(Touchable.disabled);

                playManager.game.setScreen(new LevelMapScreen(playManager.game));
            }
        });
        btnPlay.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.getTarget().setTouchable(Touchable.disabled);
                remove();
                // Winning level 5 opens level 6; failing level 5 opens level 5 again.
                if (playManager.game.gameState== MyGame.GameState.isWin) {
                    playManager.game.setScreen(new PlayLevelScreen(playManager.game,playManager.level+1));
                }
                else
                {
                    playManager.game.setScreen(new PlayLevelScreen(playManager.game,playManager.level));
                }
            }
        });
setStar();
    }
public void setStar()
{
    // Fewer bites taken from the cheese give more stars
    int count=2;

    // Bites map to stars as 0 to 3, 1 to 2, 2 to 1, and 3 or more to 0. Every branch assigns
    // count, so its starting value is never used.
    if (playManager.cheese.getAteCount()==0) count=3;
    else
        if(playManager.cheese.getAteCount()==1) count=2;
       else
           if (playManager.cheese.getAteCount()==2) count=1;
              else  count=0;
    // Stars light from the left. For example, one bite gives count 2, which adds star_active[0]
    // and star_active[1].
    for (int i=0;i<count;i++)
    {
        groupBody.addActor(star_active[i]);
    }

        // Only a win writes to gameOption, so a failed attempt leaves the saved stars, score and
        // best level unchanged.
        if (playManager.game.gameState== MyGame.GameState.isWin) {
            playManager.game.gameOption.setLevelStar(playManager.level, count);
            playManager.game.gameOption.setLevelScore(playManager.level,playManager.score);
            playManager.game.gameOption.setBestLevel(playManager.level);
        }

}
    /**
     * Swaps the spinner for the body, and attaching the body is what starts its scale animation.
     */
    public void showBody() {
        if (imageLoading!=null)
            imageLoading.remove();
        if(groupBody!=null) addActor(groupBody);
    }
}
