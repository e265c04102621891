/*
 * Keeps the active Spine actors and draws them in one batch per frame, apart from any stage.
 * render updates each spine with the frame delta, then draws its skeleton through one
 * PolygonSpriteBatch and a camera sized to the game's camera. add skips spines already listed, and
 * Spine.remove calls remove here itself.
 */
package com.pririvia.baychuot.animation;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;

public class SpineManager {

    MyGame game;
    SkeletonRenderer renderer;
    OrthographicCamera camera;
    public ArrayList<Spine> spines;
    PolygonSpriteBatch polygonSpriteBatch;

    public SpineManager(MyGame game) {
        this.game = game;
        spines = new ArrayList<>();
        renderer = new SkeletonRenderer();
        // Expects textures whose alpha is not premultiplied.
        renderer.setPremultipliedAlpha(false);
        camera = new OrthographicCamera(game.cameraWidth, game.cameraHeight);
        // Y points up, with the origin at the bottom-left corner.
        camera.setToOrtho(false, game.cameraWidth, game.cameraHeight);

        polygonSpriteBatch = new PolygonSpriteBatch();
    }

    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        if (spines.size() > 0) {
            camera.update();
            polygonSpriteBatch.getProjectionMatrix().set(camera.combined);
            polygonSpriteBatch.begin();
            // iterate over a copy: Spine.update may remove the spine from the list
            for (Spine spine : new ArrayList<>(spines)) {
                spine.update(delta);
                renderer.draw(polygonSpriteBatch, spine.skeleton);
            }
            polygonSpriteBatch.end();
        }
    }

    public void add(Spine spine) {
        if (!spines.contains(spine)) {
            spines.add(spine);
        }
    }

    public void remove(Spine spine) {
            if (spines.contains(spine))
                spines.remove(spine);
    }

    public void dispose() {
        if (spines.size() > 0) {
            for (Spine spine : spines) {
                spine.dispose();
            }
        }
        polygonSpriteBatch.dispose();
    }

    /**
     * Only empties the list; the spines are neither disposed nor removed from their parents.
     */
    public void clear() {
        if (spines != null) {
            spines.clear();
        }
    }
}
