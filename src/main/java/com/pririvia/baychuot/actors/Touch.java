/*
 * Plays a frame animation built from every region of a texture atlas as a short-lived effect. The
 * constructor sizes the actor to the first frame; act advances the clocks time and timesub, and
 * draw picks a frame from one of them. The public flags issub and isblood are set after
 * construction. They change the frame rate, the draw offset and how the actor removes itself:
 * blood after one second, plain effects once their frames run out.
 */
package com.pririvia.baychuot.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pririvia.baychuot.screen.PlayScreen;

public class Touch extends Image {
    /**
     * timetotal counts all elapsed seconds; time and timesub grow only until isAnimationFinished
     * reports one full pass of the frames, whatever the play mode, e.g. about 0.2 s for 10 regions
     * at 0.02 s.
     */
    public float timetotal, time, timesub;
    public Animation<TextureRegion> animation;
    public boolean issub, isblood;
    public float frameduration = 0.02f;
    TextureAtlas touch_atlas;

    public Touch(PlayScreen playScreen, TextureAtlas touch_atlas, boolean isloop) {
        this.touch_atlas = touch_atlas;
        animation = new Animation<TextureRegion>(frameduration, this.touch_atlas.getRegions());
        if (isloop) {
            animation.setPlayMode(Animation.PlayMode.LOOP);
        } else {
            animation.setPlayMode(Animation.PlayMode.NORMAL);
        }
        // Both sizes come from the frame at time 0, since time is still zero here.
        setWidth(animation.getKeyFrame(time, true).getRegionWidth());
        setHeight(animation.getKeyFrame(time, true).getRegionHeight());
        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        timetotal += delta;
        // The frame duration is set again on every act, so these flags override the constructor's
        // 0.02 s; a sub effect with 10 frames then runs 0.5 s.
        if (issub) {
            frameduration = 0.05f;
            animation.setFrameDuration(frameduration);
        }
        if (isblood) {
            frameduration = 0.03f;
            animation.setFrameDuration(frameduration);
            if (timetotal > 1.0f) {
                remove();
            }
        }

        if (!animation.isAnimationFinished(time)) {
            time += delta;
        }
        // This is tested after time has grown, so timesub stops one step before time does.
        if (!animation.isAnimationFinished(time)) {
            timesub += delta;
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (issub) {
            if (!animation.isAnimationFinished(time)) {
                // Sub effects draw from timesub, shifted 25 right and 50 up from the actor's
                // position.
                batch.draw(animation.getKeyFrame(timesub), getX() + 25, getY() + 50, getOriginX(),
                        getOriginY(), animation.getKeyFrame(timesub).getRegionWidth(),
                        animation.getKeyFrame(timesub).getRegionHeight(), getScaleX(),
                        getScaleY(), getRotation());
            }
        } else if (isblood) {
            // Blood has no finished check here; the one-second rule in act removes it.
            batch.draw(animation.getKeyFrame(time), getX(), getY(), getOriginX(), getOriginY(),
                    animation.getKeyFrame(time).getRegionWidth(), animation.getKeyFrame(time).getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        } else {
            if (!animation.isAnimationFinished(time)) {
                batch.draw(animation.getKeyFrame(time), getX(), getY(), getOriginX(), getOriginY(),
                        animation.getKeyFrame(time).getRegionWidth(), animation.getKeyFrame(time).getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            } else {
                // Plain effects remove themselves during draw, once the last frame's time has
                // passed.
                remove();
            }
        }
    }
}
