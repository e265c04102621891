/*
 * Defines the small mouse that a mother mouse leaves behind: it is built at a given centre point,
 * walks a random two-node path, and dies on one touch or on any bomb, fire or lightning hit. Each
 * death marks it dead, reports its centre and data to playManager.onMonsterDead, and adds an
 * effect and a sound. A touch picks the ice-break or the death effect depending on whether it is
 * frozen. Reaching the end of the path changes nothing, and eating is passed to the cheese.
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

public class MouseChild extends Monster {
    /**
     * Takes an explicit centre point instead of a spawn from level data, so it can be placed where
     * another monster was touched.
     */
    public MouseChild(final PlayManager playManager, final MonsterData data, final Vector2 positionCenter) {
        super(playManager, data, positionCenter);

        // Frames last 0.05 s, about 20 per second. setAnimation sets the LOOP play mode.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.05f, playManager.game.myAssetManager.getMouseChild());

        setAnimation(animation);
    }

    @Override
    public void onInitSize() {
        setSize(70f, 86.799995f);
        // The origin is scaled from the width, not the height: with width 70 it lands at about
        // (36.2, 42.0), and the spawn position is then shifted by that origin.
        setOrigin(0.5170455f * getWidth(), 0.60037875f * getWidth());
        // Centre the child on the spot where it was spawned
        setPosition(firstPosition.x - getOriginX(), firstPosition.y - getOriginY());
    }

    @Override
    public void onTouch() {

        setDead();
        playManager.onMonsterDead(monsterData, getPositionCenter());

        if (isFreezed()) {
            addIceBreak();
            playManager.game.myAssetManager.playSoundCrack();
        } else {
            addDieAnimation();
            playManager.game.myAssetManager.playSoundTouch();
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
        // Uses a fixed two nodes rather than monsterData.nodeCount, so the route length does not
        // depend on the data it shares with its mother.
        initPathRandom(2, true);
    }

    @Override
    public void onInitPolygon() {
        // Every vertex is a fraction of the width only; with width 70 the top vertex sits at y ≈
        // 74.9 and the lowest at y ≈ 3.0, inside the 86.8 height.
        setPolygon(new Polygon(new float[]{
                0.4791667f * getWidth(), 1.0700758f * getWidth(),
                0.17992428f * getWidth(), 0.88446975f * getWidth(),
                0.07007581f * getWidth(), 0.5549242f * getWidth(),
                0.36553037f * getWidth(), 0.043560624f * getWidth(),
                0.7102274f * getWidth(), 0.051136345f * getWidth(),
                0.99053025f * getWidth(), 0.55113643f * getWidth(),
                0.751894f * getWidth(), 0.9526515f * getWidth(),
        }));
    }

    @Override
    public void onEating() {
        playManager.cheese.onEating();
    }

    @Override
    public void onEndPath() {

    }

    public void addDieAnimation() {
        // Always uses the first death animation, whatever the mouse's appearance.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.05f, playManager.taDies.get(0).getRegions());
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        // The 90 by 90 effect is offset by 45, half its size, so it is centred on the mouse;
        // NORMAL mode plays it once before it is removed.
        AnimationActor animationActor = new AnimationActor(animation, getCenterX() - 45, getCenterY() - 45, 90, 90);
        animationActor.F_SetRemoveAfterAnimate(true);
        animationActor.F_StartAnimation();
        animationActor.setTouchable(Touchable.disabled);
        playManager.groupBody.addActor(animationActor);
    }
}
