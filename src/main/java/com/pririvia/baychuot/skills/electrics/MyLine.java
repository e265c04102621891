/*
 * Stores a segment's endpoints by reference, plus its length, a midpoint copy and its angle in
 * degrees, which the bolt actors use to place stretched textures.
 */
package com.pririvia.baychuot.skills.electrics;

import com.badlogic.gdx.math.Vector2;

public class MyLine {

    Vector2 p1, p2, pmid;
    float rotation = 0, width = 0;
    public MyLine(Vector2 p1, Vector2 p2) {
        this.p1 = p1;
        this.p2 = p2;
        width = p1.dst(p2);
        pmid = p1.cpy().add(p2).scl(0.5f);
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        rotation = (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
