/*
 * Builds a static Box2D boundary whose four box fixtures enclose a rectangle, so dynamic bodies
 * stay inside. Each shape is disposed right after its fixture is made, because Box2D copies the
 * shape into the fixture.
 */
package com.pririvia.baychuot.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Box2DFactory {
    /**
     * One static body with four boxes of the given thickness just outside the area from (0, 0) to
     * (width, height), all in metres.
     */
    public static Body createWalls(World world, float width, float height, float thickness) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body body = world.createBody(bodyDef);
        // setAsBox takes half extents, so the thickness is halved.
        float t = thickness / 2f;
        // Each row is half width, half height, centre x, centre y: bottom, top, left, right. For
        // width 6.4 and thickness 1, the bottom box is 6.4 by 1, centred at (3.2, -0.5), with its
        // top edge on y = 0.
        float[][] boxes = {
                {width / 2f, t, width / 2f, -t},
                {width / 2f, t, width / 2f, height + t},
                {t, height / 2f, -t, height / 2f},
                {t, height / 2f, width + t, height / 2f}};
        for (float[] box : boxes) {
            PolygonShape shape = new PolygonShape();
            shape.setAsBox(box[0], box[1], new Vector2(box[2], box[3]), 0);
            // Density 0 is enough for a body that never moves.
            body.createFixture(shape, 0);
            shape.dispose();
        }
        return body;
    }
}
