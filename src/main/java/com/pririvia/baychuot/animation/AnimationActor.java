/*
 * Draws one frame of a libGDX Animation centred on the actor's bounds, with start, stop,
 * time-limit and self-removal controls. act chooses the frame into tr and draw renders it, so
 * nothing appears before the first act. The F_ methods set the flags and times that act reads.
 * Starting resets the clock, so playback restarts from the first frame.
 */
package com.pririvia.baychuot.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimationActor extends Actor {
    Animation animation;
    TextureRegion tr;
    float stateTime = 0,totalTime = 0;
    /**
     * These are boxed Booleans: passing null to F_SetRemoveAfterAnimate makes act throw a
     * NullPointerException when the value is unboxed.
     */
    Boolean isAnimation = false,removeAfterAnimate = false;


    public AnimationActor(Animation animation, float width, float height) {
        setBounds(0, 0, width, height);
        this.animation = animation;
        this.setOrigin(width/2,height/2);

    }

    public AnimationActor(Animation animation, float x, float y, float width, float height) {
        setBounds(x, y, width, height);
        this.setOrigin(width/2,height/2);
        this.animation = animation;

    }

    public float getCenterX(){
        return getX()+getWidth()/2;
    }

    public float getCenterY(){
        return getY()+getHeight()/2;
    }

    public void setCenterX(float x){
        setX(x-getWidth()/2);
    }

    public void setCenterY(float y){
        setY(y-getHeight()/2);
    }

    public void setPositionCenter(float x,float y){
        setPosition(x-getWidth()/2,y-getHeight()/2);
    }

    public void F_StartAnimation(){
        stateTime = 0;
        isAnimation = true;
    }

    public void F_StopAnimation(){
        stateTime = 0;
        isAnimation = false;
    }

    public void F_SetTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public void F_SetRemoveAfterAnimate(Boolean removeAfterAnimate) {
        this.removeAfterAnimate = removeAfterAnimate;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(animation != null && animation.getKeyFrames() != null && animation.getKeyFrames().length > 0){
            // Uses the global frame delta rather than the delta passed to act, and keeps counting
            // while the animation is stopped.
            stateTime += Gdx.graphics.getDeltaTime();



            if(isAnimation){
                // A non-zero totalTime limits playback: with totalTime 1.5, at stateTime 1.6 the
                // first frame is shown again.
                if(totalTime!=0)
                {
                    if(stateTime <= totalTime ){
                        tr =(TextureRegion) animation.getKeyFrame(stateTime);
                    }else{
                        tr =(TextureRegion) animation.getKeyFrames()[0];
                    }
                }else{
                    tr =(TextureRegion) animation.getKeyFrame(stateTime);
                }
            }else{
                tr =(TextureRegion) animation.getKeyFrames()[0];
            }

            // This test runs even when not animating, because stateTime keeps growing; finished
            // means one pass of the frames.
            if(removeAfterAnimate && animation.isAnimationFinished(stateTime)){
                tr = null;
                remove();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The region keeps its own pixel size around the actor's centre instead of stretching to
        // the bounds; the halves use integer division, so a 33-pixel-wide region is offset by 16.
        if(tr !=null)
        batch.draw(tr, getCenterX()-tr.getRegionWidth()/2, getCenterY()-tr.getRegionHeight()/2, tr.getRegionWidth()/2, tr.getRegionHeight()/2, tr.getRegionWidth(), tr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
    }



}
