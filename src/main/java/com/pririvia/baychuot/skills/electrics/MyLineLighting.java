/*
 * Draws one lightning strip between two points as a stretched texture, tinted blue with additive
 * blending. setP1 places the actor so its left-middle sits on the first point. setP2 then
 * stretches its width to the distance and rotates it toward the second point. draw does nothing
 * until both points are set.
 */
package com.pririvia.baychuot.skills.electrics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pririvia.baychuot.PunchRat;

public class MyLineLighting extends Actor {
    PunchRat mGame;
    TextureRegion tr_bg;
    Vector2 p1, p2;
    public MyLineLighting(PunchRat mGame) {
        this.mGame = mGame;

        // The actor's size starts as the texture's size; setP2 later replaces the width with the
        // point distance.
        tr_bg = new TextureRegion(mGame.myAssetManager.getTexture("lightning232"));
            setSize(tr_bg.getRegionWidth(), tr_bg.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (tr_bg != null && p1 != null && p2 != null) {
            int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
            batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
            batch.setColor(Color.BLUE);
            batch.draw(tr_bg , getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),  getRotation());
            batch.setBlendFunction(src,dst);
            batch.setColor(1,1,1,1);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }

    public void setP1(Vector2 p) {
        this.p1 = p;
        if (this.p1 != null) {
            setPosition(p.x, p.y - getHeight()/2);
            // With the origin at the left-middle, rotation pivots about p1.
            setOrigin(0, getHeight()/2);
        }
    }
    public void setP2(Vector2 p) {
        this.p2 = p;
        if (this.p2 != null) {
            // setP1 must be called first. Example: p1 (0,0) and p2 (0,10) give width 10 and
            // atan2(10,0), which is 90 degrees.
            setWidth(p1.cpy().dst(p2));
            float dx = p2.x - p1.x;
            float dy = p2.y - p1.y;
            setRotation((float) Math.toDegrees(Math.atan2(dy, dx)));
        }
    }
}
