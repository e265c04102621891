/*
 * Declares an empty class with no fields, constructors of its own or methods.
 */
package com.pririvia.baychuot.actors;

public class ShockWave {
}
