/*
 * Wraps a Spine skeleton animation as a scene2d Actor that SpineManager draws instead of the
 * stage. The constructor loads the skeleton from an atlas already held by the asset manager and a
 * JSON file, then starts the named animation on track 0. Each frame SpineManager calls update,
 * which copies the actor's rotation and position onto the skeleton and advances it. remove takes
 * the actor out of both the manager's list and its parent.
 */
package com.pririvia.baychuot.animation;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class Spine extends Actor implements Disposable {
    MyGame myGame;
    public boolean isremove;
    float time;
    TextureAtlas atlas;
    SkeletonData skeletonData;
    public Skeleton skeleton;
    AnimationState state;
    public float scale;
    float originx, originy;

    public Spine(MyGame myGame, String atlas_name, String jsonname, String animname, float scale, float originx, float originy, boolean loop) {
        this.myGame = myGame;
        // AssetManager.get throws if this atlas has not been loaded beforehand.
        atlas = myGame.myAssetManager.manager.get("spine/" + atlas_name + ".txt");
        SkeletonJson json = new SkeletonJson(atlas);
        this.scale = scale;
        // Scale is baked into the skeleton data here; update never copies the actor's scale, so
        // later setScale calls do not resize the drawing.
        json.setScale(scale);

        skeletonData = json.readSkeletonData(Gdx.files.internal("spine/" + jsonname + ".json"));
        skeleton = new Skeleton(skeletonData);
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        state = new AnimationState(animationStateData);
        setSize(skeletonData.getWidth(), skeletonData.getHeight());
        state.setTimeScale(1.0f);
        state.setAnimation(0, animname, loop);
        this.originx = originx;
        this.originy = originy;
        setOrigin(originx, originy);
        setScale(scale);
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry entry) {

            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {

            }

            @Override
            public void end(AnimationState.TrackEntry entry) {
                // Removes the actor whenever the track entry ends, whether or not isremove is set.
                remove();
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {

            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {

            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });
    }

    @Override
    public void dispose() {

    }

    public void update(float delta) {
        time += delta;
        // time counts from construction, so with isremove set the actor goes once track 0's
        // animation end has passed; the manager still updates and draws it this frame.
        if (time >= state.getTracks().get(0).getAnimationEnd()) {
            if (isremove) {
                remove();
            }
        }
        skeleton.getRootBone().setRotation(getRotation());
        // The skeleton's root is placed at the actor's origin point, not its bottom-left corner.
        skeleton.setPosition(getX() + getOriginX(), getY() + getOriginY());
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    @Override
    public boolean remove() {
        myGame.spineManager.remove(this);
        return super.remove();
    }
}
