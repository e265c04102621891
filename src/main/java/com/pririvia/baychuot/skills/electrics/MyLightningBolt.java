/*
 * Draws a jagged lightning bolt by randomly subdividing a straight line into short segments, and
 * flickers by switching between three pre-built variants. F_CreateLightning fills the three
 * segment lists, and act advances a timer that picks the current list. draw renders that list into
 * the frame buffer and then blends the buffer's texture onto the stage in blue, centred on the
 * parent.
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

public class MyLightningBolt extends Actor {

    TextureRegion trLine, trDot;
    FrameBuffer fb;
    ArrayList<MyLine> alLines;
    ArrayList<MyLine> alLines1;
    ArrayList<MyLine> alLines2;
    /**
     * Flicker countdown in seconds; act splits each 0.15 s into three 0.05 s windows, one per
     * variant list.
     */
    float delay = 0.15f;
    int stage = 0;
    public MyLightningBolt(FrameBuffer fb, TextureRegion trLine, TextureRegion trDot) {
        this.trLine = trLine;
        this.trDot = trDot;
        this.fb = fb;
        alLines = new ArrayList<>();
        alLines1 = new ArrayList<>();
        alLines2 = new ArrayList<>();
    }

    /**
     * Builds three independent random subdivisions of the same line; since the lists are appended
     * to, a second call adds segments rather than replacing them.
     */
    public void F_CreateLightning(MyLine line) {
        ArrayList<MyLine> alTemp = new ArrayList<>();
        F_CreateLightning(alTemp,line);
        alLines.addAll(alTemp);

        alTemp = new ArrayList<>();
        F_CreateLightning(alTemp,line);
        alLines1.addAll(alTemp);

        alTemp = new ArrayList<>();
        F_CreateLightning(alTemp,line);
        alLines2.addAll(alTemp);
    }

    /**
     * Recursively halves the line and pushes each midpoint along the perpendicular by a random
     * amount in [-length/8, length/8) until every piece is under 32 units. Halves reuse their
     * parent's endpoint vectors, so the chain stays joined. Example: a 100-unit line gives halves
     * of about 50-52 and quarters of about 25-26, so four segments.
     */
    public void F_CreateLightning(ArrayList<MyLine> alTemp, MyLine line) {
        float length = line.p1.cpy().dst(line.p2);

        if (length < 32) {
            line.width = length;
            alTemp.add(line);
        } else {
            Vector2 vdotmid = line.p1.cpy().add(line.p2).scl(0.5f);
            Vector2 normal = line.p2.cpy().sub(line.p1).nor();
            Vector2 cross = new Vector2(normal.y, -normal.x);
            vdotmid.add(cross.scl(length*MathUtils.random()/4 - length/8));
            MyLine myline1 = new MyLine(line.p1, vdotmid);
            F_CreateLightning(alTemp, myline1);
            MyLine myline2 = new MyLine(vdotmid, line.p2);
            F_CreateLightning(alTemp, myline2);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.enableBlending();
        if (fb != null) {
            fb.begin();
            Gdx.gl20.glViewport(0, 0, fb.getWidth(), fb.getHeight());
            Gdx.gl20.glClearColor(0, 0, 0, 0f);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);

            ArrayList<MyLine> alTemp = null;
            if (stage == 0) {
                alTemp = alLines;
            }
            if (stage == 1) {
                alTemp = alLines1;
            }
            if (stage == 2) {
                alTemp = alLines2;
            }
            if (alTemp != null && alTemp.size() > 0) {
                for (MyLine line : alTemp) {
                    if (trLine != null) {
                        // The line texture is stretched to the segment length and rotated about
                        // its centre at pmid, so it lies from p1 to p2; the dot at p2 rounds off
                        // each joint.
                        batch.draw(trLine , line.pmid.x - line.width / 2, line.pmid.y - trLine.getRegionHeight()/2f, line.width/2, trLine.getRegionHeight()/2f,
                                line.width, trLine.getRegionHeight(),  1, 1, line.rotation);
                    }
                    if (trDot != null) {
                        batch.draw(trDot , line.p2.x, line.p2.y - trDot.getRegionHeight()/2f, 0, trDot.getRegionHeight() /2f,
                                trDot.getRegionWidth(), trDot.getRegionHeight(),  1, 1, line.rotation);
                    }
                }
            }
            // The flush sends the queued segment draws into the frame buffer before it is unbound.
            batch.flush();
            fb.end();
            int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
            // Additive blending adds the buffer's colours onto the scene, so transparent areas
            // leave it unchanged.
            batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
            batch.setColor(Color.BLUE);
            Texture texture = fb.getColorBufferTexture();
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // A y-scale of -1 flips the texture, because frame buffer textures come out upside
            // down.
            batch.draw(new TextureRegion(texture), getParent().getWidth()/2 - texture.getWidth()/2f, getParent().getHeight()/2 - texture.getHeight()/2f,
                    texture.getWidth()/2f, texture.getHeight()/2f, texture.getWidth() , texture.getHeight() ,
                    1,-1,  getParent().getRotation());
            batch.setBlendFunction(src,dst);
            batch.setColor(1,1,1,1);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        delay -= delta;
        // Example from 0.15: after 0.03 s delay is 0.12 (stage 0), after 0.08 s 0.07 (stage 1),
        // after 0.13 s 0.02 (stage 2). At zero it resets and stage keeps its last value for that
        // frame.
        if (delay > 0.1f) {
            stage = 0;
        } else if (delay > 0.05f) {
            stage = 1;
        } else if (delay > 0f) {
            stage = 2;
        } else {
            delay = 0.15f;
        }
    }
}
