/*
 * Draws a bomb image with a fill texture over it, and cuts the fill to a share of the actor height
 * that grows with charge while the game state is isPlaying. Each charging frame cancels actions,
 * resets rotation and takes the Spine effect off its parent. Once the limit is passed, the actor
 * removes itself and hands the Spine to bombGroup and to the game's spineManager. act recomputes
 * the clipped fill, and draw paints it after the bomb image, so it sits on top.
 */
package com.pririvia.baychuot.actors;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.pririvia.baychuot.animation.Spine;

/**
 * Fill gauge: charge counts play seconds up to 84, then jumps to 100.
 */
public class Bomb extends Actor {
    /**
     * clipRegion stays null until the first act call in the playing state, and draw skips it until
     * then.
     */
    TextureRegion bombRegion,fillRegion, clipRegion;

    public float charge = 0 ;
    MyGame myGame;
    boolean action = true;
    Spine spineBomb;
    Group bombGroup;

    public Bomb(MyGame myGame, String pathbomb, String pathfill, Spine spineBomb, Group bombGroup) {
        this.myGame = myGame;
        this.spineBomb = spineBomb;
        this.bombGroup = bombGroup;
        Texture textureBomb = myGame.myAssetManager.manager.get(pathbomb);
        textureBomb.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        bombRegion = new TextureRegion(textureBomb);

        Texture textureFill = myGame.myAssetManager.manager.get(pathfill);
        textureFill.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        fillRegion = new TextureRegion(textureFill);

        // The size comes from the fill texture, so the clip maths works in the fill's pixels even
        // if the bomb image is a different size.
        setWidth(fillRegion.getRegionWidth());
        setHeight(fillRegion.getRegionHeight());

    }

    @Override
    public void act(float delta) {
        super.act(delta);


        if (myGame.gameState == MyGame.GameState.isPlaying) {

            // Testing charge + delta keeps charge at or below 84 in this branch; at charge 83.99
            // with delta 0.02, the else branch runs instead.
            if (charge + delta <= 84) {
                charge += delta;
                action = true;
                // Actions and rotation are reset on every charging frame, so an action added to
                // this actor lasts at most one act step.
                clearActions();
                setRotation(0);

                if (spineBomb != null) {
                    // The Spine effect is taken off its parent on each charging frame, so it only
                    // shows after the limit is passed.
                    spineBomb.remove();
                }
            }
            else{
                // Past the limit the actor leaves its parent and the spine effect is added in its
                // place; charge = 100 also stops the bomb image from drawing.
                remove();

                charge = 100;
                if (spineBomb != null) {
                    bombGroup.addActor(spineBomb);
                    spineBomb.setTouchable(Touchable.enabled);
                    myGame.spineManager.add(spineBomb);
                }
            }

            // Share of the actor height, e.g. 200 px at charge = 42 gives 84 px, cut from row 116 so
            // the lower part of the fill shows.
            int height = (int) ((int) getHeight() * charge /100);
            clipRegion = new TextureRegion(fillRegion,0,(int) getHeight()-height, (int) getWidth(), height);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (charge < 100){
            batch.draw(bombRegion, getX(), getY(), getOriginX(), getOriginY(), bombRegion.getRegionWidth(),bombRegion.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }

        if (clipRegion != null)
            batch.draw(clipRegion,getX(),getY(),getOriginX(),getOriginY(), clipRegion.getRegionWidth(),clipRegion.getRegionHeight(),getScaleX(),getScaleY(),getRotation());

    }
}
