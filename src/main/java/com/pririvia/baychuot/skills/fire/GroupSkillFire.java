/*
 * Holds two fire skills on opposite screen edges, the left one rotated -90 degrees and the right
 * one 90 degrees, in a screen-sized group that ignores touches. start restarts both flames,
 * attaches the group to the given parent and schedules its own removal 8 seconds later. stop only
 * stops the flames and leaves the group attached.
 */
package com.pririvia.baychuot.skills.fire;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pririvia.baychuot.PunchRat;

import java.util.ArrayList;

public class GroupSkillFire extends Group {


	public ArrayList<SkillFire> skillFires;

	public GroupSkillFire(PunchRat myGame) {

		setBounds(0, 0, myGame.cameraWidth, myGame.cameraHeight);
		setTouchable(Touchable.disabled);

		skillFires = new ArrayList<>();

		SkillFire skillFireLeft = new SkillFire(myGame);
		skillFireLeft.setPosition(-120, myGame.cameraHeight / 2f + 50);
		skillFireLeft.setRotation(-90f);
		addActor(skillFireLeft);
		skillFires.add(skillFireLeft);

		SkillFire skillFireRight = new SkillFire(myGame);
		skillFireRight.setPosition(myGame.cameraWidth - 140, myGame.cameraHeight / 2f - 50);
		skillFireRight.setRotation(90f);
		addActor(skillFireRight);
		skillFires.add(skillFireRight);


	}

	public void start(Group parent) {
		if (skillFires != null && skillFires.size() > 0) {
			// Clearing actions first drops a pending removal from an earlier start, so a restart
			// gets a fresh 8-second window.
			clearActions();
			for (SkillFire skillFire: skillFires) {
				skillFire.start();
			}

			addAction(Actions.delay(8f, Actions.removeActor()));
			parent.addActor(this);
		}
	}

	public void stop() {
		if (skillFires != null && skillFires.size() > 0) {
			for (SkillFire skillFire: skillFires) {
				skillFire.stop();
			}
		}
	}



}
