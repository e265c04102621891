/*
 * Wraps two libGDX geometry tests, convex polygon overlap via Intersector and point containment
 * via Polygon, and returns each result unchanged.
 */
package com.pririvia.baychuot.utils;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

public class Box2DUtils {
    public static boolean checkCollision2Polygon(Polygon p1,Polygon p2){
        // Intersector's test is meant for convex polygons, so callers should pass convex shapes.
        if(Intersector.overlapConvexPolygons(p1,p2)){
            return true;
        }
        return false;
    }
    public static boolean checkPolygonContainPoint(Vector2 point, Polygon poly){
        if(poly.contains(point)){
            return true;
        }
        return false;
    }

}
