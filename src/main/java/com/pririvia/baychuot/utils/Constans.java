package com.pririvia.baychuot.utils;

/**
 * Box2D scale: 100 pixels of the 640-wide design make one metre.
 */
public class Constans {
    public static final float PPM = 100f;
    public static final float MPP = 1f / PPM;
}
