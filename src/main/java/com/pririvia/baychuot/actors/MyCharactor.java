/*
 * A bare scene2d actor that holds two public Spine references.
 */
package com.pririvia.baychuot.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pririvia.baychuot.animation.Spine;

public class MyCharactor extends Actor
{
	public Spine freeskill;
	public Spine breakskill;
}
