/*
 * A charging ice gauge. While the game is playing, charge rises by 2 per second, and a strip of
 * the full image grows from the bottom over the ice base image. When the next step would pass 80,
 * the gauge removes itself, sets charge to 100, and puts the ice Spine into the skill icon group,
 * touchable and registered with the spine manager.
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

public class Ice extends Actor {
    Spine spineIce;
    Group groupIconSkill;
    public float charge = 0;
    MyGame myGame;
    TextureRegion fullRegion;
    TextureRegion meltedRegion;
    TextureRegion iceRegion;

    public Ice(MyGame game, String path, String path2, Spine spineIce, Group groupIconSkill) {
        this.myGame = game;
        this.spineIce = spineIce;
        this.groupIconSkill = groupIconSkill;
        Texture texture = game.myAssetManager.manager.get(path);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        iceRegion = new TextureRegion(texture);
        Texture texture2 = game.myAssetManager.manager.get(path2);
        texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        fullRegion = new TextureRegion(texture2);
        // Size comes from the full image, which sets the strip's width and full height; the base
        // image is drawn at its own size.
        setWidth(fullRegion.getRegionWidth());
        setHeight(fullRegion.getRegionHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (myGame.gameState == MyGame.GameState.isPlaying) {
            // At 2 per second, charging from 0 to 80 takes about 40 s.
            float speed = delta * 2;

            if (charge + speed <= 80) {
                charge += speed;
                setRotation(0);
                // spineIce is removed on every charging frame, so it stays in the icon group only
                // once charging ends.
                spineIce.remove();
            } else {
                this.remove();
                // Jumping to 100 makes the strip cover the full height and stops draw from showing
                // the base image.
                charge = 100;
                groupIconSkill.addActor(spineIce);
                spineIce.setTouchable(Touchable.enabled);
                myGame.spineManager.add(spineIce);
            }
            // Texture regions count y from the top, so this takes the bottom strip. With height
            // 200 and charge = 40 the strip is 80 px tall, drawn from getY upward.
            int meltHeight = (int) ((int) getHeight() * charge / 100);
            meltedRegion = new TextureRegion(fullRegion, 0, (int) getHeight() - meltHeight, (int) getWidth(), meltHeight);

        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (charge < 100) {
            batch.draw(iceRegion, getX(), getY(), getOriginX(), getOriginY(), iceRegion.getRegionWidth(), iceRegion.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }
        if (meltedRegion != null) {
            batch.draw(meltedRegion, getX(), getY(), getOriginX(), getOriginY(), meltedRegion.getRegionWidth(), meltedRegion.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }
}
