/*
 * Checks BodyEditorLoader against the game's huy.json. attachFixture must add polygon fixtures for
 * the body named Name, scaled so that the outline spans the given width, and getOrigin must throw
 * for a name the file lacks. The loader is built once and shared by both tests; only the first
 * test needs Box2D, so it calls Box2D.init itself.
 */
package com.pririvia.baychuot.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

class BodyEditorLoaderTest {
    static final BodyEditorLoader loader = new BodyEditorLoader(new FileHandle(new File("src/main/resources/huy.json")));

    @Test
    void attachesTheTitleOutlineScaledToTheGivenWidth() {
        Box2D.init();
        World world = new World(new Vector2(0, -9.8f), true);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 0.2f;
        fixtureDef.friction = 1f;

        // 4.8 is the width, in world units, that the outline should span.
        loader.attachFixture(body, "Name", fixtureDef, 4.8f);

        assertFalse(body.getFixtureList().isEmpty());
        // The x range over every vertex of every fixture gives the outline's total width.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        Vector2 vertex = new Vector2();
        for (Fixture fixture : body.getFixtureList()) {
            // Each fixture must carry the friction from fixtureDef.
            assertEquals(1f, fixture.getFriction());
            PolygonShape shape = (PolygonShape) fixture.getShape();
            for (int i = 0; i < shape.getVertexCount(); i++) {
                shape.getVertex(i, vertex);
                minX = Math.min(minX, vertex.x);
                maxX = Math.max(maxX, vertex.x);
            }
        }
        // The outline is one image width wide, placed relative to the body's origin.
        assertEquals(4.8f, maxX - minX, 0.001f);
        // The leftmost vertex sits at minus the origin's x; for example, an origin x of 1.2 would
        // put minX at -1.2.
        assertEquals(-loader.getOrigin("Name", 4.8f).x, minX, 0.001f);
        assertTrue(body.getMass() > 0);
        // fixtureDef.shape must be back to null after attaching, leaving the caller's def without
        // the loader's shapes.
        assertNull(fixtureDef.shape);
        world.dispose();
    }

    @Test
    void anUnknownBodyIsRefused() {
        // A name missing from huy.json, such as Other, is refused with GdxRuntimeException.
        assertThrows(GdxRuntimeException.class, () -> loader.getOrigin("Other", 1));
    }
}
