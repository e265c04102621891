/*
 * Draws a jagged lightning bolt along mLine and builds a fresh random shape with a random tint
 * every 0.025 seconds, redrawing the cached shape in between. act only counts time down. draw
 * renders into the frame buffer, either by subdividing mLine anew and caching each segment in
 * alLine or by replaying alLine. It then blends the buffer's texture additively onto the stage.
 * Nothing is drawn unless mLine, the frame buffer and both textures are set.
 */
package com.pririvia.baychuot.skills.electrics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class MyLightningBoltPerfect extends Actor {

    TextureRegion trLine, trDot;
    FrameBuffer fb;
    ArrayList<MyLine> alLine;
    MyLine mLine;
    Block block;
    float time = 0;
    /**
     * Tints picked at random whenever a new shape is generated; colorIndex selects one.
     */
    Color[] colors = new Color[] {Color.WHITE, Color.BLUE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.PINK, Color.PURPLE};
    int colorIndex = 0;
    public MyLightningBoltPerfect(FrameBuffer fb, TextureRegion trLine, TextureRegion trDot) {
        this.trLine = trLine;
        this.trDot = trDot;
        this.fb = fb;
        alLine = new ArrayList<>();
    }

    /**
     * Pushes the midpoint along the perpendicular by a random amount in [-length/8, length/8) and
     * recurses on both halves until pieces are under 64 units, drawing and caching each leaf.
     * Example: a 480-unit line gives halves of about 120-124 and quarters of about 60-64, so eight
     * segments.
     */
    public void f_drawline(Batch batch, MyLine mLine) {
        float length = mLine.p1.cpy().dst(mLine.p2);

        if (length < 64) {
            mLine.width = length;
            alLine.add(mLine);
            // Halves reuse their parent's endpoint objects, so only the first leaf shares mLine's
            // exact p1 vector. The start cap is therefore drawn once, turned 180 degrees to face
            // back along the bolt.
            if (mLine.p1 == this.mLine.p1) {
                batch.draw(trDot, mLine.p1.x, mLine.p1.y - trDot.getRegionHeight() / 2f, 0, trDot.getRegionHeight() / 2f,
                        trDot.getRegionWidth(), trDot.getRegionHeight(), 1, 1, mLine.rotation - 180f);
            }
                batch.draw(trLine, mLine.pmid.x - mLine.width / 2, mLine.pmid.y - trLine.getRegionHeight() / 2f, mLine.width / 2, trLine.getRegionHeight() / 2f,
                        mLine.width, trLine.getRegionHeight(), 1, 1, mLine.rotation);
                batch.draw(trDot, mLine.p2.x, mLine.p2.y - trDot.getRegionHeight() / 2f, 0, trDot.getRegionHeight() / 2f,
                        trDot.getRegionWidth(), trDot.getRegionHeight(), 1, 1, mLine.rotation);
        } else {
            Vector2 vdotmid = mLine.p1.cpy().add(mLine.p2).scl(0.5f);
            Vector2 normal = mLine.p2.cpy().sub(mLine.p1).nor();
            Vector2 cross = new Vector2(normal.y, -normal.x);
            vdotmid.add(cross.scl(length * MathUtils.random() / 4 - length / 8));
            f_drawline(batch, new MyLine(mLine.p1, vdotmid));
            f_drawline(batch, new MyLine(vdotmid, mLine.p2));
        }
    }

    /**
     * Replays the cached segments with the same draws as f_drawline, so the shape holds still
     * until the next regeneration.
     */
    public void f_drawmultiline(Batch batch, ArrayList<MyLine> alLine) {
        if (alLine != null && alLine.size() > 0) {
            for (MyLine line : alLine) {
                if (line.p1 == mLine.p1) {
                    batch.draw(trDot, line.p1.x, line.p1.y - trDot.getRegionHeight() / 2f, 0, trDot.getRegionHeight() / 2f,
                            trDot.getRegionWidth(), trDot.getRegionHeight(), 1, 1, line.rotation - 180f);
                }
                batch.draw(trLine, line.pmid.x - line.width / 2, line.pmid.y - trLine.getRegionHeight() / 2f, line.width / 2, trLine.getRegionHeight() / 2f,
                        line.width, trLine.getRegionHeight(), 1, 1, line.rotation);
                batch.draw(trDot, line.p2.x, line.p2.y - trDot.getRegionHeight() / 2f, 0, trDot.getRegionHeight() / 2f,
                        trDot.getRegionWidth(), trDot.getRegionHeight(), 1, 1, line.rotation);
                }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        time -= delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.enableBlending();
        if (mLine != null && fb != null && trLine != null && trDot != null) {
            fb.begin();
            Gdx.gl20.glViewport(0, 0, fb.getWidth(), fb.getHeight());
            Gdx.gl20.glClearColor(0, 0, 0, 0f);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);

            if (time > 0 && alLine.size() > 0) {
                f_drawmultiline(batch, alLine);
            } else {
                // Reached when the timer has run out or nothing is cached, as on the first frame;
                // the new shape lasts 0.025 seconds of act time.
                time = 0.025f;
                alLine.clear();
                f_drawline(batch, mLine);
                // MathUtils.random(int) includes its bound, so any of the seven colours can be
                // chosen.
                colorIndex = MathUtils.random(colors.length - 1);
            }

            batch.flush();
            fb.end();
            int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
            batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
            batch.setColor(colors[colorIndex]);
            Texture texture = fb.getColorBufferTexture();
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // The texture is flipped with a y-scale of -1, centred on the parent and turned with
            // the parent's rotation.
            batch.draw(new TextureRegion(texture), getParent().getWidth()/2 - texture.getWidth()/2f, getParent().getHeight()/2 - texture.getHeight()/2f,
                    texture.getWidth()/2f, texture.getHeight()/2f, texture.getWidth() , texture.getHeight() ,
                    1,-1,  getParent().getRotation());

            // Restoring the blend function and colour keeps later draws in the batch unaffected.
            batch.setBlendFunction(src,dst);
            batch.setColor(1,1,1,1);
        }
    }
}
