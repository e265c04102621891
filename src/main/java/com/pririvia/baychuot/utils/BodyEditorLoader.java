package com.pririvia.baychuot.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

/**
 * Reads a Physics Body Editor file: each rigid body has an origin, convex polygons and circles,
 * all measured in units of the image width, so a scale turns them into pixels or metres.
 */
public class BodyEditorLoader {
    private final HashMap<String, JsonValue> rigidBodies = new HashMap<String, JsonValue>();

    public BodyEditorLoader(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        for (JsonValue rigidBody : root.get("rigidBodies")) {
            rigidBodies.put(rigidBody.getString("name"), rigidBody);
        }
    }

    /**
     * Adds one fixture per polygon and circle of the named body, scaled by scale and placed
     * relative to the body's origin. The FixtureDef's shape is left as it was.
     */
    public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
        JsonValue rigidBody = get(name);
        Vector2 origin = getOrigin(name, scale);
        com.badlogic.gdx.physics.box2d.Shape oldShape = fd.shape;
        for (JsonValue polygon : rigidBody.get("polygons")) {
            float[] vertices = new float[polygon.size * 2];
            int n = 0;
            for (JsonValue point : polygon) {
                vertices[n++] = point.getFloat("x") * scale - origin.x;
                vertices[n++] = point.getFloat("y") * scale - origin.y;
            }
            PolygonShape shape = new PolygonShape();
            shape.set(vertices);
            fd.shape = shape;
            body.createFixture(fd);
            shape.dispose();
        }
        JsonValue circles = rigidBody.get("circles");
        if (circles != null) {
            for (JsonValue circle : circles) {
                CircleShape shape = new CircleShape();
                shape.setPosition(new Vector2(circle.getFloat("cx") * scale - origin.x, circle.getFloat("cy") * scale - origin.y));
                shape.setRadius(circle.getFloat("r") * scale);
                fd.shape = shape;
                body.createFixture(fd);
                shape.dispose();
            }
        }
        fd.shape = oldShape;
    }

    /**
     * The named body's origin times scale; a new vector on every call.
     */
    public Vector2 getOrigin(String name, float scale) {
        JsonValue origin = get(name).get("origin");
        return new Vector2(origin.getFloat("x", 0), origin.getFloat("y", 0)).scl(scale);
    }

    private JsonValue get(String name) {
        JsonValue rigidBody = rigidBodies.get(name);
        if (rigidBody == null) throw new GdxRuntimeException("Name '" + name + "' was not found.");
        return rigidBody;
    }
}
