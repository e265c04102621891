/*
 * A wandering hedgehog actor for the play screen. While the game is playing, each act frame syncs
 * its collision polygon, checks for overlaps with fire and electric skills, and follows the rat
 * spawner's freeze mode. It also plans straight-line moves as scene2d actions along its current
 * rotation, and turns back inward when it leaves the camera area. A tap lowers the score by 20 and
 * either spawns blood effects or, if frozen, shatters it. The die flag set by taps or skills is
 * handled in draw, which plays the bomb animation and then removes and disposes the actor.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.pririvia.baychuot.screen.PlayScreen;
import com.pririvia.baychuot.skills.fire.SkillFire;

import java.util.Random;

public class Hedgehog extends MyCharactor implements Disposable {

    /**
     * Heading rolled at random whenever a move finishes; it is applied as the actor's rotation.
     */
    public float angle;
    public boolean die;
    Vector2 offset;
    Vector2 perpendicular;
    Vector2 vector;
    public float posx, posy;
    /**
     * True means the next playing frame plans a new move from the current rotation.
     */
    public boolean checkCal = true;
    private Animation<TextureRegion> animation;
    private Animation<TextureRegion> animation_die;
    /**
     * Advances only while not frozen, so the walk animation pauses on ice.
     */
    public float time;    //frame
    /**
     * Advances only after die is set; draw removes the actor once this passes the die animation's
     * length.
     */
    public float timedie;  //bomb
    public float scale;
    /**
     * True when there is no move in progress; the next playing frame then rolls a random heading.
     */
    public boolean finishAction = true;
    public float cameraWidth, cameraHeight;
    Pixmap pixmap;
    Texture texture;
    /**
     * Seconds per unit of travel: a move lasts veloc times its distance, so 100 units take 0.5 s.
     */
    public float veloc;
    public float blood_x, blood_y;

    /**
     * vector1 is the bottom-centre point and vector2 the origin, both local; rotating vector1
     * about vector2 gives the line that moves follow.
     */
    Vector2 vector1, vector2;
    Polygon polygon;
    public boolean iseat;
    public boolean isrunning = true;
    /**
     * Lets freeze mode freeze this hedgehog only once; nothing in this class sets it back to true.
     */
    public boolean isaddice = true;
    public boolean isfreeze;
    /**
     * Keeps the fire sound to one play even if fire and electric hits both land.
     */
    public boolean soundfire = true;
    Sound sound;
    PlayScreen playScreen;
    TextureAtlas textureAtlas;
    TextureAtlas textureAtlasSub;

    public Hedgehog(float x, float y, float rotation, PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.textureAtlas = playScreen.textureAtlasHeg;
        this.textureAtlasSub = playScreen.myAssetManager.manager.get("animation/sub.txt");
        this.animation = new Animation<>(0.1f, textureAtlas.getRegions());
        animation.setPlayMode(Animation.PlayMode.LOOP);
        this.animation_die = new Animation<>(0.1f, playScreen.textureAtlasDieBomb.getRegions());
        animation_die.setPlayMode(Animation.PlayMode.NORMAL);
        // Size comes from the walk frame at time 0, and the die animation is later drawn at this
        // same size.
        setWidth(this.animation.getKeyFrame(this.time, true).getRegionWidth());
        setHeight(this.animation.getKeyFrame(this.time, true).getRegionHeight());
        // The origin sits 54 units above the bottom edge; rotation, the polygon and move planning
        // all pivot on it.
        setOrigin(getWidth() / 2.0f, 54f);
        setPosition(x, y);
        this.cameraWidth = playScreen.cameraWidth;
        this.cameraHeight = playScreen.cameraHeight;
        this.vector1 = new Vector2(getWidth() / 2.0f, 0.0f);
        this.vector2 = new Vector2(getOriginX(), getOriginY());
        // The pixmap matches the actor size and receives the red line drawn each time a move is
        // planned.
        this.pixmap = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.RGBA8888);
        this.pixmap.setColor(1.0f, 0.0f, 0.0f, 1.0f);
        setRotation(new Random().nextFloat() * 360.0f);
        this.veloc = 0.005f;
        setTouch(playScreen);
        // initPolygon reads size, origin, rotation and position, so it must run after they are
        // set.
        initPolygon();
    }

    void setTouch(final PlayScreen playScreen) {
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Score drops by 20 but never below 0; for example 15 becomes 0.
                if (playScreen.score - 20 > 0) {
                    playScreen.score -= 20;
                } else {
                    playScreen.score = 0;
                }
                // A live hedgehog only bleeds: blood and sub effects centred on it go to bodygroup
                // and it keeps moving. Only a frozen one dies from a tap.
                if (!isfreeze) {
                    blood_x = getX() + getWidth() / 2;
                    blood_y = getY() + getHeight() / 2;
                    Touch touch = new Touch(playScreen, playScreen.textureAtlasBlood, false);
                    touch.isblood = true;
                    touch.setPosition(blood_x - touch.getWidth() / 2, blood_y - getHeight() / 2);
                    playScreen.bodygroup.addActor(touch);
                    Touch touch2 = new Touch(playScreen, textureAtlasSub, false);
                    touch2.issub = true;
                    touch2.setPosition(blood_x - getWidth() / 2, blood_y - getHeight() / 2);
                    playScreen.bodygroup.addActor(touch2);
                } else {
                    playScreen.myAssetManager.playSoundPop();
                    // Setting die hands removal to draw, which plays the bomb animation first.
                    die = true;
                    isfreeze = false;
                    if (freeskill != null) {
                        freeskill.remove();
                    }
                    playScreen.createIcebreak(Hedgehog.this);
                }

                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act above still runs any move action; everything below, including timedie, updates
        // only while playing.
        if (playScreen.game.gameState == MyGame.GameState.isPlaying) {
            // Synced after super.act has applied this frame's movement, so the checks below use
            // the current pose.
            updatePolygon();
            if (!this.isfreeze) {
                this.time += delta;
            }
            if (this.die) {
                this.timedie += delta;
            }
            if (!this.die) {
                // Both checks can hit in the same frame; soundfire keeps the sound single, but a
                // fire image is added for each hit.
                if (checkCollisionFire()) {
                    this.die = true;
                    if (this.soundfire) {
                        playScreen.myAssetManager.playSoundFire();
                        soundfire =false;
                    }
                    addHedgehogFire();
                }
                if (checkCollisionElectric()) {
                    this.die = true;
                    if (this.soundfire) {
                        playScreen.myAssetManager.playSoundFire();
                        soundfire =false;
                    }
                    addHedgehogFire();
                }
            }
            // Entering freeze mode cancels the current move. Its finish step never runs, so
            // finishAction and checkCal stay false and no new move is planned while frozen.
            if (playScreen.createRat.isfreezemode) {
                if (this.isaddice && !this.die) {
                    clearActions();
                    this.isfreeze = true;
                    this.isaddice = false;
                }
            } else if (this.isfreeze) {
                if (this.freeskill != null) {
                    this.freeskill.remove();
                }
                playScreen.createIcebreak(this);
                this.isfreeze = false;
                this.finishAction = true;
            }
            double radians;
            // The walkable area is x in 0..cameraWidth and y in 173..cameraHeight, and iseat
            // exempts the hedgehog. Each breached side picks a rotation range facing back inside
            // and pulls the actor 10 units in (y 183 at the bottom).
            if ((getX() < 0.0f || getX() > this.cameraWidth || getY() < 173.0f || getY() > this.cameraHeight) && !this.iseat) {
                clearActions();
                if (getX() < 0.0f) {
                    setRotation(new Random().nextInt(180));
                    setX(10.0f);
                }
                if (getX() > this.cameraWidth) {
                    setRotation(new Random().nextInt(180) + 180);
                    setX(this.cameraWidth - 10.0f);
                }
                if (getY() < 173.0f) {
                    setRotation(new Random().nextInt(150) + 120);
                    setY(183.0f);
                }
                if (getY() > this.cameraHeight) {
                    setRotation(new Random().nextInt(90));
                    setY(this.cameraHeight - 10.0f);
                }
                // clearActions dropped the pending finish step, so finishAction normally stays
                // false and the next frame moves along the chosen inward rotation instead of
                // rolling a random one.
                this.checkCal = true;
                this.posx = 0.0f;
                this.posy = 0.0f;
            } else {
                if (this.finishAction) {
                    this.angle = new Random().nextFloat() * 360.0f;
                    setRotation(this.angle);
                    this.checkCal = true;
                    this.posx = 0.0f;
                    this.posy = 0.0f;
                }
                if (this.checkCal) {
                    this.checkCal = false;
                    this.finishAction = false;
                    radians = Math.toRadians(getRotation());
                    // vector1 minus vector2 is (0, -54), so vector becomes origin + (54·sinθ,
                    // -54·cosθ). offset is that rotated arm, and perpendicular is the arm turned a
                    // quarter turn.
                    this.vector = new Vector2((float) (Math.cos(radians) * (this.vector1.x - this.vector2.x) - Math.sin(radians) * (this.vector1.y - this.vector2.y) + this.vector2.x), (float) (Math.sin(radians) * (this.vector1.x - this.vector2.x) + Math.cos(radians) * (this.vector1.y - this.vector2.y) + this.vector2.y));
                    this.offset = new Vector2(this.vector.x - this.vector2.x, this.vector.y - this.vector2.y);
                    this.perpendicular = new Vector2(this.offset.y, -this.offset.x);
                    // Straight up or down (rotation 0 or 180) gives no target line to cross, so no
                    // move is made and the next frame rolls a new heading.
                    if (this.perpendicular.y == 0) {
                        this.finishAction = true;
                        return;
                    }
                    float checkx;
                    // The target x lies 0 to 299 units from the origin, on the side the arm points
                    // to, since sinθ is positive below 180 degrees.
                    if (getRotation() < 180.0f) {
                        checkx = this.vector2.x + new Random().nextInt(300);
                    } else {
                        checkx = this.vector2.x - new Random().nextInt(300);
                    }
                    // Puts the target on the line through the origin and vector: y = vector.y -
                    // cotθ·(checkx - vector.x). Example: at 90 degrees with a roll of 100, the
                    // target is origin + (100, 0), so the actor moves 100 units right over
                    // 0.005·100 = 0.5 s.
                    float checky = ((-this.perpendicular.x) * (checkx - this.vector.x)) / this.perpendicular.y + this.vector.y;
                    this.posx = (getX() + checkx) - this.vector2.x;
                    this.posy = (getY() + checky) - this.vector2.y;
                    // The run step sets finishAction so the next frame rolls a new heading; any
                    // clearActions call cancels it.
                    addAction(Actions.sequence(Actions.moveTo(getX() + checkx - this.vector2.x, getY() + checky - this.vector2.y, this.veloc * this.vector2.dst(checkx, checky)), Actions.run(new Runnable() {
                        public void run() {
                            finishAction = true;
                        }
                    })));
                    // Pixmap rows count from the top, so y is flipped against the actor height;
                    // the previous texture is disposed before a new one is built.
                    this.pixmap.drawLine((int) this.vector2.x, ((int) getHeight()) - ((int) this.vector2.y), (int) this.vector.x, ((int) getHeight()) - ((int) this.vector.y));
                    if (this.texture != null) this.texture.dispose();
                    this.texture = new Texture(this.pixmap);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Death is handled here rather than in act. The frame duration is forced to 0.05 on every
        // draw, overriding the constructor's 0.1, so the finish test uses 0.05 s per frame.
        if (this.die) {
            clearActions();
            this.animation_die.setFrameDuration(0.05f);
            if (this.animation_die.isAnimationFinished(this.timedie)) {
                // After removal the pixmap and texture are disposed, and die and timedie are
                // reset.
                remove();
                dispose();
                this.die = false;
                this.timedie = 0.0f;
            } else {
                // Touch is disabled during the death animation so the actor cannot be tapped
                // again.
                setTouchable(Touchable.disabled);
                batch.draw(this.animation_die.getKeyFrame(this.timedie, true), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        } else {
            // The colour is copied so it can be restored after the half-alpha draw below.
            Color cpy = batch.getColor().cpy();
            if (this.isfreeze) {
                // The freeze overlay is centred on the origin and rotates about its own centre;
                // the hedgehog is then drawn over it at half alpha.
                batch.draw(playScreen.trFreeze, getX() + getOriginX() - (playScreen.trFreeze.getRegionWidth() / 2f), getY() + getOriginY() - (playScreen.trFreeze.getRegionHeight() / 2f), playScreen.trFreeze.getRegionWidth() / 2f, playScreen.trFreeze.getRegionHeight() / 2f, playScreen.trFreeze.getRegionWidth(), playScreen.trFreeze.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
                batch.setColor(cpy.r, cpy.g, cpy.b, 0.5f);
                batch.draw(this.animation.getKeyFrame(this.time, true), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                batch.setColor(cpy);
                return;
            }
            batch.draw(this.animation.getKeyFrame(this.time, true), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    @Override
    public void dispose() {
        this.pixmap.dispose();
        if (this.texture != null) this.texture.dispose();
    }

    public void initPolygon() {
        float width = getWidth();
        float originX = getOriginX();
        float originY = getOriginY();
        // Vertices are fractions of width on both axes, shifted by the origin, so the polygon
        // rotates and scales about the sprite's pivot; overlapConvexPolygons needs it convex.
        polygon = new Polygon(new float[]{
                width * 0.52625f - originX, width * 0.77125f - originY,
                width * 0.25625f - originX, width * 0.66125f - originY,
                width * 0.18375f - originX, width * 0.39375f - originY,
                width * 0.50375f - originX, width * 0.0062500834f - originY,
                width * 0.84625006f - originX, width * 0.45875f - originY,
                width * 0.76125f - originX, width * 0.66125f - originY,
        });
        polygon.setScale(getScaleX(), getScaleY());
        polygon.setRotation(getRotation());
        // The polygon's position is the origin's point in parent coordinates, which matches the
        // local offsets above.
        polygon.setPosition(getX() + getOriginX(), getY() + getOriginY());
    }

    public void updatePolygon() {
        if (polygon != null) {
            // Copies this frame's scale, rotation and origin position onto the polygon.
            polygon.setScale(getScaleX(), getScaleY());
            polygon.setRotation(getRotation());
            polygon.setPosition(getX() + getOriginX(), getY() + getOriginY());
        }
    }

    public boolean checkCollisionFire() {
        // Fire skills count only while their group has a parent, and each skill only while it has
        // one too; the first overlap found returns true.
        if (playScreen != null && playScreen.groupSkillFire != null && playScreen.groupSkillFire.hasParent()) {
            if (playScreen.groupSkillFire.skillFires == null || playScreen.groupSkillFire.skillFires.size() <= 0) {
                return false;
            }
            for (SkillFire skillFire : playScreen.groupSkillFire.skillFires) {
                if (skillFire != null && skillFire.hasParent() && skillFire.polygon != null) {
                    if (Intersector.overlapConvexPolygons(this.polygon, skillFire.polygon)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean checkCollisionElectric() {
        if (playScreen != null && playScreen.groupSkillElectric != null && playScreen.groupSkillElectric.hasParent()) {
            // The electric skill is one polygon on its group, tested only while that group has a
            // parent.
            return playScreen.groupSkillElectric.polygon != null && Intersector.overlapConvexPolygons(this.polygon, playScreen.groupSkillElectric.polygon);
        }
        return false;
    }

    /**
     * Leaves a burnt image in group_fire matching the hedgehog's pose; it is removed after 1 s
     * without fading.
     */
    public void addHedgehogFire() {
        Image image = new Image(playScreen.tHedgehogFire);
        image.setOrigin(getOriginX(), getOriginY());
        image.setScale(getScaleX(), getScaleY());
        image.setRotation(getRotation());
        image.setPosition(getX(), getY());
        image.addAction(Actions.sequence(Actions.delay(1f), Actions.removeActor()));
        playScreen.group_fire.addActor(image);
    }

}
