/*
 * Empty group with no behaviour beyond Group.
 */
package com.pririvia.baychuot.skills.icons;

import com.badlogic.gdx.scenes.scene2d.Group;

public class IconFire extends Group {
}
