/*
 * Defines the basic one-touch mouse, whose appearance is chosen at random once and reused for its
 * walking, fat and death frames. It walks a random path with as many nodes as the level data gives
 * and switches to fat frames when that path ends. A touch marks it dead, reports its centre to
 * playManager.onMonsterDead, plays a crack or touch sound depending on whether it is frozen, and
 * always adds the death effect. Bomb, fire and lightning hits kill it with a bomb effect and sound
 * instead.
 */
package com.pririvia.baychuot.map.Monster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.map.LevelData.MonsterData;
import com.pririvia.baychuot.map.PlayManager;

public class MouseLevel1 extends Monster {

    /**
     * This index selects from taMouses, taDies and taMouses_Fat, so the same colour is used for
     * walking, fat and death.
     */
    int color = 0;

    public MouseLevel1(final PlayManager playManager, MonsterData monsterData) {
        super(playManager, monsterData);


        // MathUtils.random(int) returns 0 to 4 inclusive, so taMouses, taDies and taMouses_Fat
        // must each hold at least five entries.
        color = MathUtils.random(4);

        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.1f, playManager.taMouses.get(color).getRegions());
        animation.setPlayMode(Animation.PlayMode.LOOP);
        setAnimation(animation);
    }

    @Override
    public void onInitSize() {
        setSize(80f, 128f);
        // With width 80 the origin is (40, 45), a fixed 45 up rather than the 64 mid-height of the
        // 128-tall sprite.
        setOrigin(getWidth() / 2, 45f);
    }

    @Override
    public void onTouch() {
        setDead();
        Gdx.app.log("MouseLevel1", "onTouch-------------");
        playManager.onMonsterDead(monsterData, getPositionCenter());

        if (isFreezed()) {
            addIceBreak();
            playManager.game.myAssetManager.playSoundCrack();
        } else {
            playManager.game.myAssetManager.playSoundTouch();
        }

        // The death effect plays in both branches, so a frozen mouse shows both the ice break and
        // the death animation.
        addDieAnimation();
    }

    public void addDieAnimation() {
        // The colour chosen in the constructor selects the death frames, so the effect matches the
        // mouse that was touched.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.05f, playManager.taDies.get(color).getRegions());
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        // The 90 by 90 effect is shifted by 45 on each axis to centre it on the mouse, runs once
        // and is removed when it ends.
        AnimationActor animationActor = new AnimationActor(animation, getCenterX() - 45, getCenterY() - 45, 90, 90);
        animationActor.F_SetRemoveAfterAnimate(true);
        animationActor.F_StartAnimation();
        animationActor.setTouchable(Touchable.disabled);
        playManager.groupBody.addActor(animationActor);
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
        // The node count comes from the level data, unlike the child mouse's fixed two.
        initPathRandom(monsterData.nodeCount, true);
    }

    @Override
    public void onInitPolygon() {
        // Vertices scale with width only; at width 80 the top vertex is at y ≈ 103.2 and the
        // lowest at y ≈ 5.9, inside the 128 height.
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
    public void onEndPath() {
        // After the path ends the mouse keeps looping, now on the fat frames of the same colour
        // index.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.1f, playManager.taMouses_Fat.get(color).getRegions());
        animation.setPlayMode(Animation.PlayMode.LOOP);
        setAnimation(animation);
    }

    @Override
    public void onEating() {
        playManager.cheese.onEating();
    }
}
