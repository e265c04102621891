/*
 * A scene2d actor for one rat that wanders the field in straight legs, runs to the cheese once
 * iseat is set, and dies from taps, fire, electric or a bomb rat's blast. act moves it, handles
 * freeze mode, bounces it off the edges and scales it by height. The touch listener and the skill
 * collision checks flip the shared flags (die, israthat, isbreak, isfreeze, iseating, isratbomb),
 * and draw reads those flags to pick the walking, frozen, fat, death and score frames, then
 * removes the actor. The rat shares PlayScreen's score, cheese.numRat count, bodygroup and freeze
 * mode with other actors, and skill hits are tested against a polygon that act refreshes each
 * frame.
 */
package com.pririvia.baychuot.actors;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.pririvia.baychuot.screen.PlayScreen;
import com.pririvia.baychuot.skills.fire.SkillFire;

import java.util.Random;

public class Rat extends MyCharactor implements Disposable {
    /**
     * time drives the walking frames and stops while frozen, time_die and timeplus grow only after
     * death, timetrans counts time spent at the cheese, and posx and posy are zeroed on each edge
     * bounce.
     */
    public float posx, posy, cameraWidth, cameraHeight, scale, angle, time, veloc,
            time_die, timeplus, timetrans;

    /**
     * act picks a new random heading when finishAction and isstart are both true, and plans a new
     * leg whenever checkCal is true. isrunning lets the cheese run start once after iseat is set,
     * and iseating marks arrival at the cheese.
     */
    public boolean isratgreenhat, finishAction = true, die, isbreak, israthat, iseat, isrunning
            = true,
            isfreeze, isbreakgreen, iseating, isstart, isaddice, isratbomb, isnuclear, checkCal = true;

    /**
     * animation is the current walking loop: taps on a hat swap it for cracked frames, and draw
     * swaps it for animation_fat after eating. animation_die and animation_plus play after death
     * on the time_die clock.
     */
    public Animation<TextureRegion> animation, animation_fat, animation_die, animation_plus;

    /**
     * vector1 is the bottom centre and vector2 the origin of the unrotated rat, both in local
     * units and set once in the constructor; act rotates vector1 about vector2 to find the heading
     * point, kept in vector, with offset and perpendicular as working values.
     */
    Vector2 vector, offset, perpendicular, vector1, vector2;

    Action action;

    PlayScreen playScreen;

    Texture texture;

    Sound sound;

    TextureAtlas textureAtlas, textureAtlasfat, textureAtlasDie, textureAtlasScore;

    Pixmap pixmap;

    /**
     * Leg and cheese-run durations are distance / speed, so speed is in stage units per second.
     */
    public float speed;

    /**
     * Collision shape built once in InitPolygon and moved, turned and scaled by updatePolygon.
     */
    Polygon polygon;


    /**
     * Size comes from the first frame of the given atlas, and the origin is fixed at half the
     * width and 45 up, the point that rotation, collision and blast distance all use. InitPolygon
     * runs last because it reads size, origin, scale and rotation.
     */
    public Rat(float x, float y, float rotation, float speed, PlayScreen playScreen,
               TextureAtlas textureAtlas) {
        this.setScale(0);
        this.playScreen = playScreen;
        this.speed = speed;
        this.textureAtlas = textureAtlas;
        textureAtlasDie = playScreen.textureAtlasDie;
        // The score frames are fetched by path from the asset manager, so that atlas must already
        // be loaded when a rat is built.
        textureAtlasScore = playScreen.myAssetManager.manager.get("animation/plus.txt");

        animation = new Animation(0.1f, this.textureAtlas.getRegions());
        animation.setPlayMode(Animation.PlayMode.LOOP);

        animation_die = new Animation(0.1f, textureAtlasDie.getRegions());
        animation_die.setPlayMode(Animation.PlayMode.NORMAL);
        animation_plus = new Animation(0.05f, textureAtlasScore.getRegions());
        animation_plus.setPlayMode(Animation.PlayMode.NORMAL);
        this.setWidth(animation.getKeyFrame(time, true).getRegionWidth());
        this.setHeight(animation.getKeyFrame(time, true).getRegionHeight());
        this.setOrigin(this.getWidth() / 2, 45);
        this.setPosition(x, y);

        cameraWidth = playScreen.cameraWidth;
        cameraHeight = playScreen.cameraHeight;

        // vector1 minus vector2 is (0, -45), so the rat's heading in its own frame points straight
        // down from the origin.
        vector1 = new Vector2(this.getWidth() / 2, 0);
        vector2 = new Vector2(this.getOriginX(), this.getOriginY());
        pixmap = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.RGBA8888);
        pixmap.setColor(1, 0, 0, 1);
        this.setRotation(rotation);
        veloc = (float) (150.0 / 42000.0);
        setTouch(playScreen);

        // act overrides this scale every frame from the rat's height unless it is eating.
        this.setScale(playScreen.scale);

        InitPolygon();
    }
    /**
     * Marks a bomb rat and swaps in the bomb death frames at 0.03 s each; draw later forces 0.05 s
     * per frame on the death animation. act also calls this after fire or electric hits, so those
     * deaths show the bomb frames.
     */
    public void setratbomb(){
        isratbomb = true;
      textureAtlasDie = playScreen.textureAtlasDieBomb;
        animation_die = new Animation(0.03f, textureAtlasDie.getRegions());
        animation_die.setPlayMode(Animation.PlayMode.NORMAL);
    }

    /**
     * The tap handler resolves one tap: a frozen rat shatters and dies; otherwise a hat cracks, a
     * cracked rat is restored, or an unprotected rat dies. A bomb rat's blast then follows within
     * the same tap.
     */
    void setTouch(PlayScreen playScreen) {
        this.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Score rises by 10 on every tap that reaches here, including taps that only crack
                // a hat or shatter ice.
                playScreen.score = playScreen.score + 10;

                if (!isfreeze) {
                    // The flags set here fall through to the isbreak branch below in the same tap,
                    // which loads the rat3 and fat3 frames. A green-hat rat therefore needs two
                    // taps: this one, then one that kills it.
                    if (isratgreenhat == true) {
                        isbreak = true;
                        isratgreenhat = false;
                        isbreakgreen = true;
                    }
                    // Hat trace: the first tap loads ratbreak and sets isbreak, the second goes
                    // through the isbreak branch back to rat0 frames, and the third reaches the
                    // dying branch, so three taps in all. animation_fat is replaced too, so a
                    // cracked rat that eats later shows cracked fat frames.
                    if (israthat == true) {
                        textureAtlas = playScreen.myAssetManager.manager.get("animation/ratbreak.txt");
                        animation = new Animation(0.1f, textureAtlas.getRegions());
                        animation.setPlayMode(Animation.PlayMode.LOOP);

                        textureAtlasfat = playScreen.myAssetManager.manager.get("animation/fatbreakhat.txt");
                        animation_fat = new Animation(0.1f, textureAtlasfat.getRegions());
                        animation_fat.setPlayMode(Animation.PlayMode.LOOP);
                        israthat = false;
                        isbreak = true;
                        playScreen.game.myAssetManager.playSoundCrack();
                    } else if (isbreak == true) {
                        textureAtlas = playScreen.myAssetManager.manager.get("animation/rat0.txt");
                        if (isratgreenhat == false && isbreakgreen) {
                            textureAtlas = playScreen.myAssetManager.manager.get("animation/rat3.txt");
                            textureAtlasfat = playScreen.myAssetManager.manager.get("animation/fat3.txt");
                            animation_fat = new Animation(0.1f, textureAtlasfat.getRegions());
                            animation_fat.setPlayMode(Animation.PlayMode.LOOP);
                            playScreen.game.myAssetManager.playSoundCrack();
                            isbreakgreen = false;
                        }
                        animation = new Animation(0.1f, textureAtlas.getRegions());
                        // Size is re-read because rat0 or rat3 frames may differ from the cracked
                        // ones; the origin and polygon are not recomputed.
                        setWidth(animation.getKeyFrame(time, true).getRegionWidth());
                        setHeight(animation.getKeyFrame(time, true).getRegionHeight());
                        animation.setPlayMode(Animation.PlayMode.LOOP);
                        isbreak = false;


                    } else {

                        // numRat drops only for a rat already counted at the cheese, and the > 0
                        // guard keeps it from going below zero. Cleared actions stop any move, and
                        // disabled touch stops a second scoring tap.
                        die = true;
                        if (playScreen.cheese.numRat > 0 && iseating) {
                            playScreen.cheese.numRat--;
                        }

                        Rat.this.clearActions();
                        playScreen.myAssetManager.playSoundPop();
                        Rat.this.setTouchable(Touchable.disabled);
                    }

                    // Blast radius is 200 stage units from origin to origin, or to a
                    // DynamicActor's centre. Example: a bomb at (300, 400) and a hedgehog origin
                    // at (420, 520) are about 169.7 apart, so the hedgehog dies.
                    if (isratbomb){

                        Rat.this.setTouchable(Touchable.disabled);
                        playScreen.myAssetManager.playSoundBoom();
                        if (playScreen!=null&&playScreen.bodygroup!=null&&playScreen.bodygroup.hasChildren()){
                            for (Actor actor : playScreen.bodygroup.getChildren().toArray()){
                                if (actor instanceof DynamicActor){
                                    DynamicActor dynamicActor = (DynamicActor) actor;
                                    // This local vector2 hides the vector2 field only inside the
                                    // loop.
                                    Vector2 vector2 = new Vector2(Rat.this.getX()+Rat.this.getOriginX(),
                                            Rat.this.getY()+Rat.this.getOriginY());
                                    Vector2 vector3 = new Vector2(dynamicActor.getCenterX(),dynamicActor.getCenterY());
                                    if (vector2.dst(vector3)<200){
                                            dynamicActor.collisionBoom();
                                    }

                                }else if (actor instanceof Hedgehog){
                                    Hedgehog element = (Hedgehog) actor;
                                    Vector2 vector2 = new Vector2(Rat.this.getX()+Rat.this.getOriginX(),
                                            Rat.this.getY()+Rat.this.getOriginY());
                                    Vector2 vector3 = new Vector2(element.getX()+element.getOriginX(),element.getY()+element.getOriginY());
                                    if (vector2.dst(vector3)<200){
                                        Rat.this.setTouchable(Touchable.disabled);
                                        element.die = true;
                                        element.clearActions();
                                    }

                                }else if (actor instanceof Rat){
                                    Rat element = (Rat) actor;
                                    // The bomb rat itself is skipped; its own death is handled by
                                    // the branch above.
                                    if (element != Rat.this){
                                        Vector2 vector2 = new Vector2(Rat.this.getX()+Rat.this.getOriginX(),
                                                Rat.this.getY()+Rat.this.getOriginY());
                                        Vector2 vector3 = new Vector2(element.getX()+element.getOriginX(),element.getY()+element.getOriginY());
                                        if (vector2.dst(vector3)<200){
                                            element.die = true;
                                            element.setTouchable(Touchable.disabled);
                                            element.israthat = false;
                                            element.isbreak = false;
                                            element.clearActions();
                                            // Each rat caught by the blast can take up to two from
                                            // numRat: one if the bomb rat is eating, and one if
                                            // the caught rat is eating outside freeze mode. Each
                                            // is guarded to stop at zero.
                                            if (playScreen.cheese.numRat > 0 && iseating) {
                                                playScreen.cheese.numRat--;

                                            }
                                            if (playScreen.cheese.numRat > 0 && element.iseating && !playScreen.createRat.isfreezemode) {
                                                playScreen.cheese.numRat--;
                                            }

                                        }
                                    }
                                }
                            }

                        }


                    }
                } else {
                    // A frozen rat dies on the first tap without the hat logic; the inherited
                    // freeskill overlay is removed if present, and an ice-break effect is spawned
                    // at the rat.
                    playScreen.myAssetManager.playSoundPop();
                    die = true;
                    Rat.this.setTouchable(Touchable.disabled);
                    israthat = false;
                    isfreeze = false;
                    if (freeskill != null) {
                        freeskill.remove();
                    }
                    playScreen.createIcebreak(Rat.this);

                }


                // Returns ClickListener's own touchDown result.
                return super.touchDown(event, x, y, pointer, button);
            }


        });
    }
    boolean soundfire=true;

    @Override
    public void act(float delta) {
        super.act(delta);

        // The polygon is refreshed after super.act has applied this frame's moves, so the hit
        // tests see the current pose.
        updatePolygon();

        // Fire and electric hits count only while playing and only once, fire first. die blocks
        // re-entry, and an eating rat frozen by freeze mode is already off the cheese count.
        // setratbomb switches the death frames, and isnuclear marks a death that did not come from
        // eating.
        if (playScreen.game.gameState == MyGame.GameState.isPlaying){
            if (!die){
                if (checkCollisionFire()){
                    die = true;
                    Rat.this.setTouchable(Touchable.disabled);
                    israthat = false;
                    isbreak = false;
                    isfreeze = false;
                    playScreen.score+=10;
                    if (playScreen.cheese.numRat > 0 && iseating && !playScreen.createRat.isfreezemode) {
                        playScreen.cheese.numRat--;
                    }
                    addRatFire();
                    setratbomb();
                    isnuclear = true;
                    // soundfire keeps the fire sound to one play per rat.
                    if (soundfire){
                        playScreen.myAssetManager.playSoundFire();
                        soundfire=false;
                    }
                } else if (checkCollisionElectric()){
                    die = true;
                    Rat.this.setTouchable(Touchable.disabled);
                    israthat = false;
                    isbreak = false;
                    isfreeze = false;
                    playScreen.score+=10;
                    if (playScreen.cheese.numRat > 0 && iseating && !playScreen.createRat.isfreezemode) {
                        playScreen.cheese.numRat--;
                    }
                    addRatFire();
                    setratbomb();
                    isnuclear = true;
                    if (soundfire){
                        playScreen.myAssetManager.playSoundFire();
                        soundfire=false;
                    }
                }
            }
        }

        // isaddice requests a freeze once; clearing actions stops the rat mid-leg. When freeze
        // mode ends, a frozen rat loses its ice, spawns an ice-break effect, and then either
        // resumes after 0.5 s or, if it was eating, goes back into numRat.
        if (playScreen.createRat.isfreezemode) {
            if (isaddice) {
                if (!die) {
                    Rat.this.clearActions();
                    isfreeze = true;
                    isaddice = false;
                }
            }

        } else {
            if (isfreeze == true) {
                if (freeskill != null) {
                    freeskill.remove();
                }

                playScreen.createIcebreak(Rat.this);
                isfreeze = false;
                if (!iseating) {

                    // After 0.5 s a wanderer gets a new random heading through finishAction and
                    // isstart, while a rat already sent to the cheese restarts its run through
                    // isrunning.
                    addAction(Actions.sequence(
                            Actions.delay(0.5f,
                                    Actions.run(
                                            new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (!iseat) {
                                                        finishAction = true;
                                                        isstart = true;

                                                    } else {

                                                        isrunning = true;
                                                    }
                                                }
                                            }
                                    )
                            )
                    ));


                } else {
                    playScreen.cheese.numRat++;

                }
            }

        }

        // A rat below y 0 is removed and its pixmap freed, but the rest of this act call still
        // runs.
        if (this.getY() < 0) {
            this.remove();
            dispose();

        }
        if (!iseating) {
            // Scale is 1.6 - y / cameraHeight, capped at 1. With cameraHeight 1280, y 320 gives
            // 1.35, capped to 1, and y 960 gives 0.85, so rats shrink only above 0.6 of the
            // height.
            if ((1.6 - getY() / cameraHeight) <= 1) {
                this.setScale(1.6f - getY() / cameraHeight);

            } else {
                this.setScale(1);
            }
        }

        // Holding time still keeps the walk loop on one frame while frozen.
        if (isfreeze == false) {
            time = time + delta;
        }
        if (die) {
            time_die = time_die + delta;
            timeplus = timeplus + delta;


        }

        // isrunning is consumed so this runs once. Clearing finishAction and checkCal keeps the
        // wander branch from replanning during the run. asin of the horizontal gap over the
        // distance gives the angle from vertical; for example, origin (100, 100) and cheese centre
        // (160, 180) give dst 100, asin 0.6, about 36.87°, positive because the cheese is to the
        // right.
        if (iseat && isrunning) {
            isrunning = false;
            Vector2 vector1 = new Vector2(getX() + getOriginX(), getY() + getOriginY());
            Vector2 vector2 = new Vector2(playScreen.cheese.getX() + playScreen.cheese.getWidth() / 2,
                    playScreen.cheese.getY() + playScreen.cheese.getHeight() / 2);
            float dst = vector2.dst(vector1);
            this.clearActions();
            finishAction = false;
            checkCal = false;


            if (vector1.x <= vector2.x) {


                this.setRotation((float) Math.toDegrees(Math.asin((vector2.x - vector1.x) / dst)));

            } else {

                this.setRotation(-(float) Math.toDegrees(Math.asin((vector1.x - vector2.x) / dst)));
            }


            // Target x is a random point from cheese.x + 30 to cheese.x + width - 31, minus half
            // the rat width, and target y is the cheese centre. The cheese width must exceed 60,
            // or nextInt throws.
            addAction(action = Actions.sequence(
                    Actions.moveTo(
                            playScreen.cheese.getX() + 30
                                    + new Random().nextInt((int) (playScreen.cheese.getWidth() - 60)) - getWidth()/2,
                            vector2.y,
                            dst / speed)
                    , Actions.run(
                            new Runnable() {
                                @Override
                                public void run() {

                                    // Arrival counts only outside freeze mode. Setting iseating
                                    // makes draw switch to fat frames after 0.5 s, or kill a bomb
                                    // rat at once.
                                    if (!playScreen.createRat.isfreezemode) {

                                        playScreen.cheese.isDie = true;
                                        playScreen.cheese.numRat++;

                                        iseating = true;
                                        if (isratbomb){
                                            playScreen.myAssetManager.playSoundBoom();
                                        }
                                        playScreen.myAssetManager.playSoundCrack();

                                    }

                                }
                            }
                    )
            ));
        } else if ((getX() < -100 || getX() > cameraWidth + 100 || getY() < playScreen.game
                .bannerHeight + 133
                || getY() >
                cameraHeight + 100) && !iseat) {
            // Only the first edge crossed is handled. The rat is clamped just inside that edge and
            // given a random heading into the field: left 0-179°, right 180-359°, bottom 100-249°,
            // top 0-89°. Setting checkCal makes the next frame plan a leg from there.
            this.clearActions();

            if (getX() < -100) {
                setRotation(new Random().nextInt(180));
                setX(-99);
            } else if (getX() > cameraWidth + 100) {
                setRotation(new Random().nextInt(180) + 180);
                setX(cameraWidth + 99);
            } else if (getY() < playScreen.game.bannerHeight + 133) {
                setRotation(new Random().nextInt(150) + 100);
                setY(playScreen.game.bannerHeight + 135);
            } else if (getY() > cameraHeight + 100) {
                setRotation(new Random().nextInt(90));
                setY(cameraHeight + 99);
            }
            checkCal = true;
            posx = 0;
            posy = 0;
        } else {
            // isstart is false until the first leg ends, so the first leg keeps the constructor's
            // rotation.
            if (finishAction && isstart) {

                angle = new Random().nextFloat() * 360;
                this.setRotation(angle);
                checkCal = true;
            }
            if (checkCal) {
                checkCal = false;
                finishAction = false;

                // With vector1 - vector2 = (0, -45), the rotation gives (45 sin r, -45 cos r). For
                // r = 90 the heading point is 45 to the right of the origin.
                double radians = Math.toRadians(getRotation());

                double newX = vector1.x - vector2.x;
                double newY = vector1.y - vector2.y;
                double rotatedX = newX * Math.cos(radians) - newY * Math.sin(radians);
                double rotatedY = newX * Math.sin(radians) + newY * Math.cos(radians);

                // Chuyển hướng dịch chuyển gốc tọa độ
                double offsetX = vector2.x;
                double offsetY = vector2.y;
                vector = new Vector2((float) (rotatedX + offsetX), (float) (rotatedY + offsetY));
                // A zero horizontal offset, for example at rotation 0, would make perpendicular.y
                // zero in the division below, so no leg is planned and finishAction asks for a new
                // heading instead.
                if (-(vector.x - vector2.x) != 0) {
                    offset = new Vector2((vector.x - vector2.x), (vector.y - vector2.y));

                    perpendicular = new Vector2(offset.y, -offset.x);
                    float v = 0;

                    // Rotations below 180 head right and the rest head left. The horizontal reach
                    // is 100-299 units, or exactly 100 on the first leg.
                    if (getRotation() < 180) {
                        v = vector2.x + 100 + new Random().nextInt(200);
                        if (!isstart) v = vector2.x + 100;
                    } else {
                        v = vector2.x - 100 - new Random().nextInt(200);
                        if (!isstart) v = vector2.x - 100;
                    }

                    float b = v - vector.x;

                    // alpha is -b·cot r, which puts (v, g) on the heading line through vector.
                    // Example: r = 45 on a first leg gives a target offset of (100, -100) from the
                    // origin and a dst of about 141.4.
                    float alpha = -perpendicular.x * b / perpendicular.y;
                    float g = vector.y + alpha;
                    // Because dst is the leg length from the origin, dst / speed moves every leg
                    // at the same speed.
                    float dst = vector2.dst(v, g);
                    this.clearActions();
                    if (!isfreeze) {


                        addAction(
                                Actions.sequence(
                                        Actions.moveTo(getX() + v - vector2.x, getY() + g - vector2.y, dst / speed),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If a freeze began during the leg, its arrival
                                                // clears actions instead of asking for a new
                                                // heading.
                                                if (!isfreeze) {
                                                    finishAction = true;
                                                    isstart = true;
                                                } else {
                                                    Rat.this.clearActions();
                                                }
                                            }
                                        })
                                )
                        );
                    }


                } else {
                    if (!isfreeze) {
                        finishAction = true;
                        isstart = true;
                    } else {
                        Rat.this.clearActions();
                    }


                }


            }
        }

        // draw reads timetrans to switch to fat frames after 0.5 s at the cheese.
        if (iseating) {
            timetrans += delta;
        }


    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The colour is copied so it can be restored after the frozen rat's half-alpha draw.
        Color colorOld = batch.getColor().cpy();
        // The body is drawn while alive, or while dead if israthat or isbreak is still set.
        if (!die || israthat || isbreak) {
            // Ice is drawn under the rat, centred on its origin and turned and scaled with it; the
            // rat is drawn over it at half alpha.
            if (isfreeze) {

                batch.draw(playScreen.trFreeze,
                        getX() + this.getOriginX() - playScreen.trFreeze.getRegionWidth() / 2f,
                        getY() + this.getOriginY() - playScreen.trFreeze.getRegionHeight() / 2f,
                        playScreen.trFreeze.getRegionWidth() / 2f, playScreen.trFreeze.getRegionHeight() / 2f,
                        playScreen.trFreeze.getRegionWidth(), playScreen.trFreeze.getRegionHeight(), getScaleX(), getScaleY(), this.getRotation());
                batch.setColor(colorOld.r, colorOld.g, colorOld.b, 0.5f);
                batch.draw(animation.getKeyFrame(time, true), getX(), getY(), this.getOriginX(),
                        this.getOriginY(), this.getWidth(),
                        this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());

            } else


                batch.draw(animation.getKeyFrame(time, true), getX(), getY(), this.getOriginX(),
                        this.getOriginY(), this.getWidth(),
                        this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
        }

        batch.setColor(colorOld);
        // Size is refreshed because fat frames can differ in size; this reassignment repeats every
        // frame once the condition holds.
        if (timetrans >= 0.5f && iseating && !isratbomb){
            animation = animation_fat;
            setWidth(animation.getKeyFrame(time, true).getRegionWidth());
            setHeight(animation.getKeyFrame(time, true).getRegionHeight());
        }
        // A bomb rat dies as soon as it is eating, and its bomb death frames then play.
        if (iseating&&isratbomb){
            die = true;
            Rat.this.setTouchable(Touchable.disabled);

        }

        // Frame duration is forced to 0.05 s each frame, overriding the 0.1 s or 0.03 s set
        // earlier, so death frames of n regions finish after n × 0.05 s of time_die.
        if (die && !israthat) {
            Rat.this.clearActions();
            animation_die.setFrameDuration(0.05F);

            if (!animation_die.isAnimationFinished(time_die)) {

                batch.draw(animation_die.getKeyFrame(time_die, true), getX() + getWidth() / 2 - animation_die.getKeyFrame(time_die, true).getRegionWidth() / 2, getY() + getOriginY() - animation_die.getKeyFrame(time_die, true).getRegionHeight() / 2, animation_die.getKeyFrame(time_die, true).getRegionWidth() / 2,
                        animation_die.getKeyFrame(time_die, true).getRegionHeight() / 2, animation_die.getKeyFrame(time_die, true).getRegionWidth(), animation_die.getKeyFrame(time_die, true).getRegionHeight(), 1f, 1f, this.getRotation());

            } else {
                // Once the death frames end, the rat leaves the stage, so the score overlay below
                // stops with it.
                remove();
                dispose();
                // Only a bomb rat that reached the cheese by itself, not one killed by fire or
                // electric, sets cheese.frameIndex to the region list size.
                if (isratbomb&&iseating&&!isnuclear){
                playScreen.cheese.frameIndex = playScreen.cheese.textureRegionArrayList.size();
                }

            }
            // The score overlay uses the same time_die clock, is centred on the rat's origin
            // height and is never rotated.
            if (!animation_plus.isAnimationFinished(time_die)) {

                batch.draw(animation_plus.getKeyFrame(time_die, true), getX() + getWidth() / 2 - animation_plus.getKeyFrame(time_die, true).getRegionWidth() / 2, getY() + getOriginY() - animation_plus.getKeyFrame(time_die, true).getRegionHeight() / 2, animation_plus.getKeyFrame(time_die, true).getRegionWidth() / 2,
                        animation_plus.getKeyFrame(time_die, true).getRegionHeight() / 2, animation_plus.getKeyFrame(time_die, true).getRegionWidth(), animation_plus.getKeyFrame(time_die, true).getRegionHeight(), 1f, 1f, 0);

            }
        }

    }

    /**
     * Both coordinates of each vertex are fractions of the width, shifted so the polygon sits in
     * origin-local space and is placed at the origin in stage space. The vertices are fixed here,
     * so later size changes from cracked or fat frames only move, turn and scale this shape.
     */
    public void InitPolygon() {
        Polygon polygon = new Polygon(new float[]{
                getWidth() * 0.29125F - getOriginX(), getWidth() * 0.94624996F - getOriginY(),
                getWidth() * 0.12624997F - getOriginX(), getWidth() * 0.42875004F - getOriginY(),
                getWidth() * 0.50625F - getOriginX(), getWidth() * -0.0012499094F - getOriginY(),
                getWidth() * 0.87874997F - getOriginX(), getWidth() * 0.37625F - getOriginY(),
                getWidth() * 0.73625004F - getOriginX(), getWidth() * 0.94624996F - getOriginY(),
        });

        polygon.setScale(getScaleX(), getScaleY());
        polygon.setRotation(getRotation());
        polygon.setPosition(getX() + getOriginX(), getY() + getOriginY());
        this.polygon = polygon;

    }

    /**
     * Keeps the collision shape in step with the actor's position, scale and rotation.
     */
    public void updatePolygon() {
        if (polygon != null) {
            polygon.setScale(getScaleX(), getScaleY());
            polygon.setRotation(getRotation());
            polygon.setPosition(getX() + getOriginX(), getY() + getOriginY());
        }
    }

    /**
     * Returns true on the first live SkillFire whose polygon overlaps the rat's. The fire group
     * must be on the stage, and fires without a parent or polygon are skipped.
     */
    public boolean checkCollisionFire(){
        if (playScreen!=null&&playScreen.groupSkillFire!=null&&playScreen.groupSkillFire.hasParent()){
            if (playScreen.groupSkillFire.skillFires!=null&&playScreen.groupSkillFire.skillFires.size()>0){
                for (SkillFire skillFire : playScreen.groupSkillFire.skillFires){
                    if (skillFire!=null&&skillFire.hasParent()&&skillFire.polygon!=null){
                        if (Intersector.overlapConvexPolygons(this.polygon,skillFire.polygon)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Tests the rat against the single electric polygon, and only while the electric group is on
     * the stage.
     */
    public boolean checkCollisionElectric(){
        if (playScreen!=null&&playScreen.groupSkillElectric!=null&&playScreen.groupSkillElectric.hasParent()){
            if (playScreen.groupSkillElectric.polygon!=null){
             if (Intersector.overlapConvexPolygons(polygon, playScreen.groupSkillElectric.polygon)) {
                 return true;
              }
            }
        }
        return false;
    }
    /**
     * Leaves a burnt image matching the rat's pose that holds 1 s, fades over 1 s and removes
     * itself. It lives in group_fire, so it outlasts the rat.
     */
    public void addRatFire(){
        Image image = new Image(playScreen.tRatFire);
        image.setOrigin(this.getOriginX(),this.getOriginY());
        image.setScale(this.getScaleX(),this.getScaleY());
        image.setRotation(this.getRotation());
        image.setPosition(this.getX(),this.getY());
        image.addAction(Actions.sequence(Actions.delay(1f),
                Actions.fadeOut(1f),Actions.removeActor()));
        playScreen.group_fire.addActor(image);
    }
    @Override
    public void dispose() {
        pixmap.dispose();
    }
}
