/*
 * Shows a cheese that stays on its first atlas frame until isDie is set, then steps through the
 * frames at a rate scaled by numRat, so more rats eat it faster. act advances timedie, draw turns
 * it into frameIndex, and act reads that index back. Once the last frame is reached, a delayed
 * action ends the round: it clears the play screen's groups and Spine icons, saves the score,
 * centres a GroupOver and plays the fail sound. The atlas is owned by the PlayScreen through
 * addToDispose.
 */
package com.pririvia.baychuot.actors;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.pririvia.baychuot.screen.PlayScreen;

import java.util.ArrayList;

public class Cheese extends Actor implements Disposable {
    TextureAtlas textureAtlas;

    private Animation<TextureRegion> animation;
    private float time;
    /**
     * timedie accumulates seconds multiplied by numRat; once isDie is true, its integer part is
     * the frame to draw.
     */
    private float timedie;

    public int frameIndex;
    public boolean isDie;
    ArrayList<TextureRegion> textureRegionArrayList;
    Sound sound;

    /**
     * numRat sets how fast timedie grows; zero or less stalls it.
     */
    public int numRat;
    public boolean isshowad = true;
    public GroupOver groupOver;

    public Cheese(PlayScreen playScreen) {

        this.playScreen = playScreen;

        // Atlas loaded straight from file, not through the asset manager, and freed with the
        // screen; width and height come from its first frame.
        textureAtlas = new TextureAtlas("animation/fomat.txt");
        playScreen.addToDispose(textureAtlas);
        // Frame duration is 0.3 s in LOOP mode; only the first key frame is read here, for the
        // size.
        animation = new Animation<TextureRegion>(0.3f, textureAtlas.getRegions());
        animation.setPlayMode(Animation.PlayMode.LOOP);

        setWidth(animation.getKeyFrame(time, true).getRegionWidth());
        setHeight(animation.getKeyFrame(time, true).getRegionHeight());

        textureRegionArrayList = new ArrayList<>();
        // The regions are copied into a list so that draw can index frames by an int computed from
        // timedie.
        for (int i = 0; i < textureAtlas.getRegions().size; i++) {
            textureRegionArrayList.add(textureAtlas.getRegions().get(i));
        }



    }

    PlayScreen playScreen;


    @Override
    public void act(float delta) {
        super.act(delta);


        if (playScreen.game.gameState == MyGame.GameState.isPlaying){
            time += delta * 4;

            // With numRat 3 and delta 0.016, timedie gains 0.048 per frame, so each cheese frame
            // shows for about 0.33 s; with one rat, each frame shows for about 1 s.
            if (numRat > 0){

                timedie += delta * numRat;
            }

            // frameIndex is written in draw, so this test sees the frame index from the previous draw.
            if (frameIndex >= textureRegionArrayList.size() - 1){




                addAction(Actions.sequence(Actions.delay(0.5f,Actions.run(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Clearing bodygroup first takes all rats off the stage
                                        // before the game-over group appears.
                                        playScreen.bodygroup.clearChildren();
                                        playScreen.bomb.remove();
                                        playScreen.groupSkillFire.remove();

                                        playScreen.game.gameOption.setBestScore(playScreen.score);


                                        groupOver = new GroupOver(playScreen);
                                        playScreen.game.maingroup.addActor(groupOver);

                                        groupOver.showLoading();

                                        // Centres the GroupOver inside bodygroup's size, using its
                                        // width and height as read after showLoading.
                                        groupOver.setPosition(playScreen.bodygroup.getWidth()/2 - groupOver.getWidth()/2,playScreen.bodygroup.getHeight()/2 - groupOver.getHeight()/2);


                                        playScreen.myAssetManager.playSoundLevelFail();

                                        // This removes only the listeners attached to maingroup
                                        // itself; its children keep theirs.
                                        playScreen.game.maingroup.clearListeners();



                                        //remove resources for game over scene
                                        playScreen.bomgroup.remove();
                                        playScreen.bomgroup.remove();
                                        playScreen.icegroup.remove();
                                        playScreen.ice.remove();
                                        // Their Spine icons are drawn by the manager, not the stage.
                                        playScreen.game.spineManager.clear();
                                        // These groups can be null, so each one is checked before
                                        // it is removed.
                                        if (playScreen.iconSkillRandom != null)
                                            playScreen.iconSkillRandom.remove();
                                        if (playScreen.groupSkillElectric != null)
                                            playScreen.groupSkillElectric.remove();
                                        if (playScreen.groupSkillFire != null)
                                            playScreen.groupSkillFire.remove();
                                        if (playScreen.skillfire_group != null)
                                            playScreen.skillfire_group.remove();
                                        if (playScreen.skillicegroup != null)
                                        playScreen.skillicegroup.remove();
                                        if (playScreen.skillfree_group != null)
                                            playScreen.skillfree_group.remove();

                                        // isshowad is cleared as the last step of the game-over
                                        // run.
                                        isshowad = false;


                                    }
                                }))

                        ));




            }
        }




    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(1, 1, 1,1);

        if (!isDie){
            batch.draw(textureRegionArrayList.get(0), getX() , getY(), getOriginX(), getOriginY(), textureRegionArrayList.get(0).getRegionWidth(), textureRegionArrayList.get(0).getRegionHeight(), getScaleX(), getScaleY(), getRotation());

        }else {
            // Truncation picks the frame: a timedie of 2.7 draws frame 2.
            frameIndex = (int) timedie;

            // Past the end of the list the last frame is held, instead of indexing out of range.
            if (frameIndex < textureRegionArrayList.size()){
                batch.draw(textureRegionArrayList.get(frameIndex) , getX() , getY(), getOriginX(), getOriginY(), textureRegionArrayList.get(frameIndex).getRegionWidth(), textureRegionArrayList.get(frameIndex).getRegionHeight(), getScaleX(), getScaleY(), getRotation());

            }else {
                batch.draw(textureRegionArrayList.get(textureRegionArrayList.size() - 1) , getX() , getY(), getOriginX(), getOriginY(), textureRegionArrayList.get(textureRegionArrayList.size() - 1).getRegionWidth(), textureRegionArrayList.get(textureRegionArrayList.size() - 1).getRegionHeight(), getScaleX(), getScaleY(), getRotation());

            }
        }

    }

    @Override
    public void dispose() {

    }
}
