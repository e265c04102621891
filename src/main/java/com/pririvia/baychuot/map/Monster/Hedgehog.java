/*
 * A monster with a looping hedgehog animation that wanders a six-point random path and removes
 * itself once that path is used up. Fire, lightning and bomb hits all kill it with an explosion
 * and a sound. A tap kills it only while it is frozen; otherwise the tap shows blood and costs
 * points, and the hedgehog keeps going.
 */
package com.pririvia.baychuot.map.Monster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.map.LevelData.MonsterData;
import com.pririvia.baychuot.map.PlayManager;

public class Hedgehog extends Monster{

	public Hedgehog(PlayManager playManager, MonsterData monsterData) {
		super(playManager, monsterData);

		Animation anim = new Animation(0.1f, playManager.taHedgehog.getRegions());
		anim.setPlayMode(Animation.PlayMode.LOOP);
		setAnimation(anim);
	}

	@Override
	public void onInitSize() {
		setSize(128, 128);
		// The origin, 54 units above the bottom, is the point Monster uses as the centre for
		// waypoints, the freeze overlay and effects.
		setOrigin(getWidth()/2, 54);

	}

	@Override
	public void collisionBoom() {
		addBombAnimation();
		playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
		setDead();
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
		// Six points with toCheese false, so the last point lies just past a screen edge. The
		// data's nodeCount is not used here.
		initPathRandom(6, false);
	}

	@Override
	public void onEndPath() {
		remove();
		
	}

	@Override
	public void onInitPolygon() {
		// Both coordinates of each vertex are fractions of the width, so the shape scales with the
		// width alone.
		setPolygon(new Polygon(new float[]{
				getWidth()*0.52625f,getWidth()*0.77125f,
				getWidth()*0.25625f,getWidth()*0.66125f,
				getWidth()*0.18375f,getWidth()*0.39375f,
				getWidth()*0.50375f,getWidth()*0.0062500834f,
				getWidth()*0.84625006f,getWidth()*0.45875f,
				getWidth()*0.76125f,getWidth()*0.66125f, 
		}));
	}

	@Override
	public void onTouch() {
		// The reaction is queued with postRunnable, so it runs later on the render thread rather
		// than inside the input handler.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(isFreezed())
				{
					setDead();
					addIceBreak();
					playManager.onMonsterDead(monsterData, new Vector2(getCenterX(), getCenterY()));
					playManager.game.myAssetManager.playSoundCrack();
				}else
				{
					addTouchAnimation();
					// A tap on an unfrozen hedgehog costs 120 points, shown at its centre.
					playManager.addScore(-120, new Vector2(getCenterX(), getCenterY()));
				}
			}
		});
	}
	
	public void addTouchAnimation()
	{
		Animation anim = new Animation(0.05f, playManager.game.myAssetManager.getTextureAtlas("animation/blood.txt").getRegions());
		anim.setPlayMode(Animation.PlayMode.NORMAL);
		// The blood effect is 128 units square, centred on the origin point, and is removed when
		// it finishes.
		AnimationActor animActor = new AnimationActor(anim, getCenterX() - 128/2, getCenterY() - 128/2, 128, 128);
		animActor.F_SetRemoveAfterAnimate(true);
		animActor.F_StartAnimation();
		animActor.setTouchable(Touchable.disabled);
		playManager.groupBody.addActor(animActor);
	}

	@Override
	public void onEating() {
		
	}
}
