package com.pririvia.baychuot.utils;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

public class Box2DUtils {
    /**
     * libGDX's overlapConvexPolygons assumes both polygons are convex, so concave shapes can give
     * wrong answers here.
     */
    public static boolean checkCollision2Polygon(Polygon p1,Polygon p2){
        boolean result = Intersector.overlapConvexPolygons(p1,p2);
        if(result){
            return true;
        }
        return false;
    }
    public static boolean checkPolygonContainPoint(Vector2 point, Polygon poly){
        boolean result = poly.contains(point);
        if(result){
            return true;
        }
        return false;
    }

}
