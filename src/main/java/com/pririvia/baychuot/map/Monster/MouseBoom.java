/*
 * A mouse that walks nodeCount waypoints, stops 80 units short of the cheese, and then calls the
 * cheese's onEating. Skill hits kill it with a normal explosion and sound. A tap kills it with a
 * double-size explosion and then passes its centre to the PlayManager's small-blast check.
 */
package com.pririvia.baychuot.map.Monster;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.pririvia.baychuot.map.LevelData.MonsterData;
import com.pririvia.baychuot.map.PlayManager;

public class MouseBoom extends Monster{
	
	public MouseBoom(PlayManager playManager, MonsterData monsterData) {
		super(playManager, monsterData);
		
		Animation anim = new Animation(0.1f, playManager.taMouseBoom.getRegions());
		anim.setPlayMode(Animation.PlayMode.LOOP);
		setAnimation(anim);
	}

	@Override
	public void onInitSize() {
		setSize(80, 128);
		// The origin, 45 units above the bottom of the 80 by 128 frame, is the point that
		// waypoints and effects centre on.
		setOrigin(getWidth()/2, 45);
	}

	@Override
	public void collisionBoom() {
		playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
		setDead();
		addBombAnimation();
		playManager.game.myAssetManager.playSoundBoom();
	}

	@Override
	public void collisionFire() {
		playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
		setDead();
		addBombAnimation();
		playManager.game.myAssetManager.playSoundBoom();
	}

	@Override
	public void collisionLightning() {
		playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
		setDead();
		addBombAnimation();
		playManager.game.myAssetManager.playSoundBoom();
	}

	@Override
	public void onInitPath() {
		// With toCheese true, the last waypoint lies 80 units from the cheese centre, on the side
		// of the previous random point.
		initPathRandom(monsterData.nodeCount, true);
	}

	@Override
	public void onEndPath() {
		
	}

	@Override
	public void onInitPolygon() {
		// Both coordinates of each vertex are scaled by the width. Y fractions above 1 reach up to
		// about 103 units in the 128-high frame.
		setPolygon(new Polygon(new float[]{
			getWidth() * 0.41856056f, 	getWidth() * 1.2897727f ,
			getWidth() * 0.032197f, 	getWidth() * 0.8731061f ,
			getWidth() * 0.24810609f, 	getWidth() * 0.07765153f ,
			getWidth() * 0.8011364f, 	getWidth() * 0.073863655f , 
			getWidth() * 0.9791666f, 	getWidth() * 0.6420455f ,
			getWidth() * 0.7367424f, 	getWidth() * 1.1685605f ,
		}));
	}

	@Override
	public void onEating() {
		// Monster calls this every 1.5 s while this mouse waits at its path end, is not frozen,
		// and is marked bad.
		playManager.cheese.onEating();
	}

	@Override
	public void onTouch() {
		playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
		setDead();
		addBombAnimation(2f);
		playManager.game.myAssetManager.playSoundBoom();
		
		// This runs after setDead, so if the blast check reaches this mouse again, Monster's
		// isDead guard skips it.
		playManager.checkCollisionSmallBoom(new Vector2(getCenterX(), getCenterY()));
	}
	
	
	
}
