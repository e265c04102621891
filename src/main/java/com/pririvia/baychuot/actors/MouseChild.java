/*
 * A small mouse enemy built on DynamicActor. It fixes its size, origin and collision polygon,
 * builds a two-point path from its start toward the cheese, then starts moving. Taps, bombs, fire
 * and lightning each mark it dead and take it off the stage. The effect left behind depends on the
 * cause: ice shards if frozen, a death animation for a tap otherwise, or a fading burn image.
 */
package com.pririvia.baychuot.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.screen.PlayScreen;

public class MouseChild extends DynamicActor {

    public MouseChild(PlayScreen screen, float x, float y, float speed) {
        super(screen);
        setSize(70, 86.799995f);
        setOrigin(getWidth() * 0.5170455f, getWidth() * 0.60037875f);
        // The position is offset so the origin lands on the given x, y.
        setPosition(x - getOriginX(), y - getOriginY());
        // Vertices are fractions of width on both axes, measured from the actor's lower-left
        // corner rather than from the origin.
        setPolygon(new Polygon(
                new float[]{
                        getWidth() * 0.4791667f, getWidth() * 1.0700758f,
                        getWidth() * 0.17992428f, getWidth() * 0.88446975f,
                        getWidth() * 0.07007581f, getWidth() * 0.5549242f,
                        getWidth() * 0.36553037f, getWidth() * 0.043560624f,
                        getWidth() * 0.7102274f, getWidth() * 0.051136345f,
                        getWidth() * 0.99053025f, getWidth() * 0.55113643f,
                        getWidth() * 0.751894f, getWidth() * 0.9526515f,
                }
        ));
        // The path is built from the position just set, before the actor is moved to its first
        // point.
        initPath();
        setAnimation(new Animation<>(0.05f, screen.myAssetManager.getMouseChild()));
        setSpeed(speed);
        setPositionToFirstPoint();
        move();
    }

    public void initPath() {
        addPath(new Vector2(this.getCenterX(), this.getCenterY()));
        Vector2 direction = new Vector2(this.getCenterX(), this.getCenterY());
        Vector2 center = new Vector2(playScreen.cheese.getX() + playScreen.cheese.getWidth() / 2f, playScreen.cheese.getY() + playScreen.cheese.getHeight() / 2f);
        // The end point lies on the line from the mouse centre to the cheese centre, 80 units
        // short. Example: centre (0, 0) and cheese at (300, 400) give distance 500 and factor
        // 420/500 = 0.84, so the end is (252, 336). Closer than 80, the factor turns negative and
        // the end falls on the side away from the cheese.
        direction.add(center.sub(direction).scl((direction.dst(playScreen.cheese.getX() + playScreen.cheese.getWidth() / 2f, playScreen.cheese.getY() + playScreen.cheese.getHeight() / 2f) - 80) / direction.dst(playScreen.cheese.getX() + playScreen.cheese.getWidth() / 2f, playScreen.cheese.getY() + playScreen.cheese.getHeight() / 2f)));
        addPath(direction);

    }

    @Override
    public void onTouch() {
        setDead();
        remove();
        if (isFreezed()) {
            addIceBreak();
        } else {
            // The die animation is a 100 by 100 actor that removes itself after one play and
            // ignores touches.
            Animation animationDie = new Animation<>(0.05f, playScreen.textureAtlasDie.getRegions());
            animationDie.setPlayMode(Animation.PlayMode.NORMAL);
            AnimationActor dieActor = new AnimationActor(animationDie, 100, 100);
            dieActor.setTouchable(Touchable.disabled);
            dieActor.F_SetRemoveAfterAnimate(true);
            dieActor.F_StartAnimation();
            dieActor.setPositionCenter(getCenterX(), getCenterY());
            playScreen.bodygroup.addActor(dieActor);
        }
    }

    @Override
    public void collisionBoom() {
        setDead();
        remove();
        addMouseBurn();
        // A bomb adds the bomb animation on top of the burn mark.
        addBombAnimation();
    }

    @Override
    public void collisionFire() {
        setDead();
        remove();
        addMouseBurn();
    }

    @Override
    public void collisionLightning() {
        setDead();
        remove();
        addMouseBurn();
    }

    public void addMouseBurn() {
        // If any of these is missing, no image is shown and no sound plays.
        if (playScreen != null && playScreen.tRatFire != null && playScreen.group_fire != null) {
            Image image = new Image(playScreen.tRatFire);
            image.setOrigin(image.getWidth() / 2, 45);
            image.setScale(getScaleX(), getScaleY());
            image.setRotation(getRotation());
            // The origin (half width, 45) is placed on the mouse centre, so the burn takes the
            // mouse's pose; it shows for 1 s, fades over 1 s, then is removed.
            image.setPosition(getCenterX() - image.getOriginX(), getCenterY() - image.getOriginY());
            image.addAction(Actions.sequence(Actions.delay(1f), Actions.fadeOut(1f), Actions.removeActor()));
            playScreen.group_fire.addActor(image);
            playScreen.myAssetManager.playSoundFire();
        }
    }
}
