/*
 * Holds one pair of float coordinates, with no behaviour of its own.
 */
package com.pririvia.baychuot.skills.electrics;

public class MyPoint {
    float cx, cy;
}
