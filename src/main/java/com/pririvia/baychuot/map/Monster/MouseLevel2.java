/*
 * Defines a mouse that takes two touches to kill unless it is frozen, showing its damage by
 * swapping to a new frame set after the first touch. The damage count picks frames from
 * taMousesLevel2, or from taMousesLevel2_Fat once the path has ended, and initAnimation rebuilds
 * the animation whenever either changes. The killing touch marks it dead, plays the death effect,
 * reports its centre to playManager.onMonsterDead and adds an ice break if frozen. Bomb, fire and
 * lightning hits kill it at once whatever its damage.
 */
package com.pririvia.baychuot.map.Monster;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.map.LevelData.MonsterData;
import com.pririvia.baychuot.map.PlayManager;

public class MouseLevel2 extends Monster {

    /**
     * Damage level: 0 when spawned and 1 after the first unfrozen touch. It also indexes the two
     * frame lists, so each needs at least two entries.
     */
    int touchCount = 0;

    public MouseLevel2(final PlayManager playManager, final MonsterData monsterData) {
        super(playManager, monsterData);

        initAnimation();


    }

    @Override
    public void onInitSize() {
        setSize(80f, 128f);
        setOrigin(getWidth() / 2, 45f);
    }

    @Override
    public void onTouch() {
        // The first touch only damages the mouse unless it is frozen
        if (touchCount <= 0 && !isFreezed()) {
            touchCount++;
            // Runs after the increment, so the reloaded frames show the new damage level.
            initAnimation();
            playManager.game.myAssetManager.playSoundCrack();
        } else {
            setDead();
            // The death animation is always taken from index 3.
            addDieAnimation();
            playManager.onMonsterDead(monsterData, getPositionCenter());

            if (isFreezed()) {
                addIceBreak();
                playManager.game.myAssetManager.playSoundCrack();
            } else {
                playManager.game.myAssetManager.playSoundTouch();
            }
        }
    }

    @Override
    public void collisionBoom() {
        addBombAnimation();
        playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
        setDead();
        playManager.game.myAssetManager.playSoundBoom();
    }

    @Override
    public void collisionFire() {
        playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
        setDead();
        addBombAnimation();
        playManager.game.myAssetManager.playSoundBoom();
    }

    @Override
    public void collisionLightning() {
        playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
        setDead();
        addBombAnimation();
        playManager.game.myAssetManager.playSoundBoom();
    }

    @Override
    public void onInitPath() {
        // Route length comes from the level data's node count.
        initPathRandom(monsterData.nodeCount, true);
    }

    @Override
    public void onInitPolygon() {
        setPolygon(new Polygon(new float[]{
                0.41856056f * getWidth(), 1.2897727f * getWidth(),
                0.032197f * getWidth(), 0.8731061f * getWidth(),
                0.24810609f * getWidth(), 0.07765153f * getWidth(),
                0.8011364f * getWidth(), 0.073863655f * getWidth(),
                0.9791666f * getWidth(), 0.6420455f * getWidth(),
                0.7367424f * getWidth(), 1.1685605f * getWidth()
        }));
    }

    @Override
    public void onEating() {
        playManager.cheese.onEating();
    }

    @Override
    public void onEndPath() {
        // Reloads the frames at the current damage level; the fat list is chosen only if isEndPath
        // returns true at this point.
        initAnimation();
    }

    public void initAnimation() {
        // Both lists are indexed by touchCount, so a damaged mouse keeps its damaged look when it
        // turns fat.
        if (!isEndPath()) {
            Animation<TextureRegion> animation = new Animation<TextureRegion>(0.1f, playManager.taMousesLevel2.get(touchCount).getRegions());
            animation.setPlayMode(Animation.PlayMode.LOOP);
            setAnimation(animation);
        } else {
            Animation<TextureRegion> animation = new Animation<TextureRegion>(0.1f, playManager.taMousesLevel2_Fat.get(touchCount).getRegions());
            animation.setPlayMode(Animation.PlayMode.LOOP);
            setAnimation(animation);
        }
    }

    public void addDieAnimation() {
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.05f, playManager.taDies.get(3).getRegions());
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        // The 90 by 90 effect is centred by the 45 offset, plays once and is removed after it
        // finishes.
        AnimationActor animationActor = new AnimationActor(animation, getCenterX() - 45, getCenterY() - 45, 90, 90);
        animationActor.F_SetRemoveAfterAnimate(true);
        animationActor.F_StartAnimation();
        animationActor.setTouchable(Touchable.disabled);
        playManager.groupBody.addActor(animationActor);
    }
}
