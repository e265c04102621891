/*
 * Holds two endpoints as four float coordinates, with no behaviour of its own.
 */
package com.pririvia.baychuot.skills.electrics;

public class Block {

    float p1x, p1y, p2x, p2y;

}
