/*
 * Abstract actor that shows one atlas frame per bite taken. The constructor copies every atlas
 * region into a list, onEating moves the frame index forward, and draw renders the region at that
 * index. When the index reaches the last frame while the actor is attached, the actor removes
 * itself and hands off to the subclass's onGameOver.
 */
package com.pririvia.baychuot.map;

import LantaRia.Scene2D.MyAssetManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public abstract class Cheese extends Actor {
    TextureAtlas textureAtlas;
    ArrayList<TextureRegion> textureRegionArrayList;
    private int ateCount = 0;

    public Cheese(MyAssetManager myAssetManager) {
        textureAtlas = myAssetManager.getTextureAtlas("animation/fomat.txt");
        // The actor's size comes from the first region, so the atlas must hold at least one
        // region.
        setWidth(textureAtlas.getRegions().get(0).getRegionWidth());
        setHeight(textureAtlas.getRegions().get(0).getRegionHeight());
        textureRegionArrayList=new ArrayList<>();
        for (int i=0;i<textureAtlas.getRegions().size;i++)
        {
            textureRegionArrayList.add(textureAtlas.getRegions().get(i));
        }
    }
    public void resetData()
    {
        ateCount=0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color oldC=batch.getColor();
        // Drawing uses opaque white, so parentAlpha and the actor's own color never tint the
        // frame.
        batch.setColor(1f,1f,1f,1f);
        batch.draw(textureRegionArrayList.get(ateCount),
                getX(),getY(),
                getOriginX(),getOriginY(),
                textureRegionArrayList.get(ateCount).getRegionWidth(),textureRegionArrayList.get(ateCount).getRegionHeight(),
                getScaleX(),getScaleY(),
                getRotation());
        batch.setColor(oldC);
    }
    public void onEating() {

        ateCount ++;
        // The last frame means the cheese is fully eaten
        if (ateCount>=textureRegionArrayList.size()-1) {

            // With 4 regions, bites move the index to 1, then 2, then 3. The third bite reaches
            // size-1 and is clamped there, which keeps draw's index in range.
            ateCount = textureRegionArrayList.size()-1;

            // Once removed, hasParent is false, so later bites do not call onGameOver again.
            if (hasParent())
            {
                remove();

                onGameOver();
            }
        }
    }

    public abstract void onGameOver() ;

    public int getAteCount() {
        return ateCount;
    }
}
