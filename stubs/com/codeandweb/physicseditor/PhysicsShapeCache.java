package com.codeandweb.physicseditor;

/**
 * Stand-in for CodeAndWeb's gdx-pe-loader class, which the registry here does not serve. The game
 * only declares a field of it.
 */
public class PhysicsShapeCache {
}
