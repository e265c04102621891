/*
 * Defines a mother mouse that, when touched while unfrozen, dies and leaves a child mouse at her
 * centre moving at her speed. When touched while frozen she dies without a child, reports her
 * death and adds an ice break. Bomb, fire and lightning hits kill her outright with a bomb effect.
 * She walks a random path sized by the level data, passes eating to the cheese, and keeps her
 * frames after the path ends.
 */
package com.pririvia.baychuot.map.Monster;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.pririvia.baychuot.map.LevelData.MonsterData;
import com.pririvia.baychuot.map.PlayManager;

public class MouseMother extends Monster {
    public MouseMother(final PlayManager playManager, MonsterData monsterData) {
        super(playManager, monsterData);
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.05f, playManager.game.myAssetManager.getMouseMother());

        setAnimation(animation);
    }

    @Override
    public void onInitSize() {
        setSize(89.6f, 119f);
        // Both origin factors use the width: at width 89.6 the origin is about (45.3, 61.6).
        setOrigin(0.5056818f * getWidth(), 0.6875f * getWidth());
    }

    @Override
    public void onTouch() {
        // Only the frozen branch calls onMonsterDead; the spawned child carries the same
        // monsterData and reports it when the child itself dies.
        setDead();
        if (isFreezed()) {
            playManager.onMonsterDead(monsterData, getPositionCenter());
            addIceBreak();
            playManager.game.myAssetManager.playSoundCrack();
        } else {
            // An unfrozen mother leaves a child mouse behind at the same speed
            MouseChild mouseChild = new MouseChild(playManager, monsterData, getPositionCenter());
            mouseChild.setSpeed(getSpeed());

            // The child joins the other monsters, so it is cleaned up and reached by blasts.
            playManager.monsters.add(mouseChild);
            playManager.groupBody.addActor(mouseChild);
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
        initPathRandom(monsterData.nodeCount, true);
    }

    @Override
    public void onInitPolygon() {
        // Scaled by the 89.6 width, the top vertex sits at y ≈ 115.6 and the lowest at y ≈ 6.6,
        // within the 119 height.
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

    }
}
