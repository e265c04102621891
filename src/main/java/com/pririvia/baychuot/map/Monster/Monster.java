/*
 * Base actor for the enemies on the play field: it walks a queue of waypoints at a set speed,
 * cycles an animation, and reacts to taps, freeze mode and skill hits. The constructors call init,
 * which adds a touch listener and then asks the subclass for size, hit polygon and path, in that
 * order. Each act keeps the polygon in step with the drawn actor, checks skill hits, and follows
 * the PlayManager's freeze flag. Once the path runs out, it calls onEndPath once and, for bad
 * monsters, onEating every 1.5 seconds.
 */
package com.pririvia.baychuot.map.Monster;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.map.LevelData.MonsterData;
import com.pririvia.baychuot.map.PlayManager;
import com.pririvia.baychuot.skills.fire.SkillFire;
import com.pririvia.baychuot.skills.freeze.IceBreak;

public abstract class Monster extends Actor{
	/**
	 * isAnimation pauses frame advance while frozen, and isEndPath makes onEndPath run only once.
	 */
	private boolean isMoving, isDead, isFreezed, isAnimation, isEndPath;
	private Vector2 currentPosition, tempPosition, targetPosition;
	private TextureRegion tr;
	private Polygon polygon;
	/**
	 * Waypoints for the origin point, in parent coordinates. The head is the current target and is
	 * removed once reached.
	 */
	private Array<Vector2> paths;
	private float speed = 0;
	/**
	 * delayTime is the animation clock, and resetTime is one full loop in seconds, set by
	 * setAnimation.
	 */
	public float delayTime, resetTime;
	private Animation animation;

	/**
	 * Countdown in seconds to the next onEating call while a bad monster waits at the end of its
	 * path.
	 */
	float delayEating = 1.5f;
	
	/**
	 * Optional spawn point that initPathRandom uses as the first waypoint; without it, the monster
	 * starts 100 units above the screen.
	 */
	public Vector2 firstPosition;
	public PlayManager playManager;
	public MonsterData monsterData;
	public Monster(PlayManager playManager, MonsterData monsterData) {
		this.monsterData = monsterData;
		this.playManager = playManager;
		init();
	}
	
	public Monster(PlayManager playManager, MonsterData monsterData, Vector2 firstPosition) {
		this.monsterData = monsterData;
		this.playManager = playManager;
		this.firstPosition = firstPosition;
		init();
	}


	/**
	 * Runs inside the superclass constructor, so a subclass's own constructor body and field
	 * initialisers have not run yet when the onInit hooks are called.
	 */
	public void init()
	{
		paths = new Array<Vector2>();
		isMoving = true;
		isDead = false;
		isFreezed = false;
		isAnimation = true;
		isEndPath = false;
		
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				Gdx.app.log("Monster", "touchDown-------------" + monsterData.type);	
				Vector2 p0 = new Vector2(x, y);
				// Listener coordinates are local to the actor, while act places the polygon in
				// parent coordinates, so the point is converted before the test.
				Vector2 pos = localToParentCoordinates(p0);
				if(!isDead && checkTouch(pos.x, pos.y))
					onTouch();
				// Returning false means this listener does not take the later touch events for
				// this pointer.
				return false;
			}
		});
		// The order matters: the polygon and the path both read the width and origin that
		// onInitSize sets.
		onInitSize();
		onInitPolygon();
		onInitPath();
	}
	
	public abstract void onInitSize();
	public abstract void onInitPolygon();
	public abstract void onInitPath();
	public abstract void onEndPath();
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The batch colour is copied so it can be restored afterwards; otherwise the half alpha
		// used for frozen monsters would carry over to actors drawn later.
		Color oldColor = batch.getColor().cpy();
		try {
			if(isFreezed && playManager!= null &&  playManager.trFreeze != null)
			{
				// The ice image is centred on the origin point and drawn first. The body is then
				// drawn over it at half alpha, so the ice shows through.
				batch.draw(playManager.trFreeze, 
						getX()+getOriginX() - playManager.trFreeze.getRegionWidth()/2f,
						getY()+getOriginY() - playManager.trFreeze.getRegionHeight()/2f,
						playManager.trFreeze.getRegionWidth()/2f,
						playManager.trFreeze.getRegionHeight()/2f,
						playManager.trFreeze.getRegionWidth(),
						playManager.trFreeze.getRegionHeight(),
						getScaleX(), getScaleY(),
						getRotation());
				
				batch.setColor(oldColor.r, oldColor.g, oldColor.b, 0.5f);
			}
			if(tr != null)
				batch.draw(tr, 
						getX(), getY(), 
						getOriginX(), getOriginY(), 
						getWidth(), getHeight(), 
						getScaleX(), getScaleY(), 
						getRotation());
			
		} catch (Exception e) {

		}
		batch.setColor(oldColor);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Nothing moves, collides or animates unless the game is playing and this monster is
		// alive.
		if(playManager.game.gameState != MyGame.GameState.isPlaying || isDead)
			return;
		
		if(polygon != null)
		{
			// The polygon copies origin, position, rotation and scale every frame, so hit and
			// touch tests match what is drawn.
			polygon.setOrigin(getOriginX(), getOriginY());
			polygon.setPosition(getX(), getY());
			polygon.setRotation(getRotation());
			polygon.setScale(getScaleX(), getScaleY());
		}

		// At most one skill hit is handled per frame, in the order fire, lightning, bomb.
		// checkCollisionBoom returns false here, so this branch reaches collisionBoom only if a
		// subclass overrides it.
		if(checkCollisionFire())
		{
			collisionFire();
		}else if(checkCollisionLightning())
		{
			collisionLightning();
		}else if(checkCollisionBoom())
		{
			collisionBoom();
		}
		
		// Freezing and thawing happen only on the frame the flag changes. Freezing stops movement
		// and animation; thawing adds an ice-break effect and lets the monster move again.
		if(playManager.isFreezeMode)
		{
			if(!isFreezed)
			{
				isFreezed = true;
				isAnimation = false;
				stop();
			}
		}else
		{
			if(isFreezed)
			{
				isFreezed = false;
				isAnimation = true;
				addIceBreak();
				move();
			}
			
			if(animation != null && isAnimation)
			{
				delayTime += delta;
				// The clock wraps after one loop. For example, 4 frames of 0.1 s give resetTime
				// 0.4, so once delayTime passes 0.4 it goes back to 0.
				if(delayTime > resetTime)
					delayTime = 0;
				setTextureRegion((TextureRegion)animation.getKeyFrame(delayTime));
			}
			moveToNextPoint(delta);
		}

		// Runs the first unfrozen frame with no waypoints left.
		if(!isEndPath && !isFreezed && paths != null && paths.size == 0){
			isEndPath = true;
			onEndPath();
		}
		// The countdown only runs while the path is empty, so the first onEating comes about 1.5 s
		// after arrival.
		if(paths.size == 0 && !isFreezed && monsterData.isBad)
		{
			delayEating -= delta;
			if(delayEating < 0)
			{
				delayEating = 1.5f;
				onEating();
			}
		}
			
	}
	
	public abstract void onEating();
	
	/**
	 * Moves the origin point toward the head waypoint. d is the fraction of the remaining distance
	 * covered this frame. With speed 100, delta 0.1 and distance 5, d is 2: the monster snaps to
	 * the point, drops it, and recurses with (2 - 1) * 5 / 100 = 0.05 s for the next one. A speed
	 * of 0 gives d = 0, so the monster stays put.
	 */
	private void moveToNextPoint(float delta) {
		if(isMoving && paths != null && paths.size > 0)
		{
			if(currentPosition == null)
				currentPosition = new Vector2();
			
			currentPosition.set(getX() + getOriginX(), getY() + getOriginY());
			if(targetPosition == null)
				targetPosition = new Vector2();
			targetPosition.set(paths.get(0));
			float distance = currentPosition.dst(targetPosition); 
			if(distance > 0){ 
				float d = (speed * delta/distance);
				tempPosition = targetPosition.cpy().sub(currentPosition);
				if(d > 1)
				{
					setPosition(targetPosition.x - getOriginX(), targetPosition.y - getOriginY());
					paths.removeIndex(0);
					setRotation(getAngleTwoPoint(currentPosition, targetPosition));
					
					// carry the remaining time over to the next point
					moveToNextPoint((d - 1) * distance / speed);
				}else if(d == 1)
				{
					setPosition(targetPosition.x - getOriginX(), targetPosition.y - getOriginY());
					paths.removeIndex(0);
					setRotation(getAngleTwoPoint(currentPosition, targetPosition));
				}else{
					tempPosition.scl(d);
					tempPosition = currentPosition.cpy().add(tempPosition);
					setPosition(tempPosition.x - getOriginX(), tempPosition.y - getOriginY());
					setRotation(getAngleTwoPoint(currentPosition, tempPosition));
					
				}				
			}
			else{
				// A zero distance would make d divide by zero, so this branch snaps to the point
				// and drops it directly.
				setPosition(targetPosition.x - getOriginX(), targetPosition.y - getOriginY());
				paths.removeIndex(0);
				setRotation(getAngleTwoPoint(currentPosition, targetPosition));
			}
			
			
		}
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void move()
	{
		this.isMoving = true;
	}
	
	public void stop()
	{
		this.isMoving = false;
	}
	
	public void addPath(Vector2... vector2s)
	{
		// Appends to the end of the queue, after any waypoints already there.
		this.paths.addAll(vector2s);
	}
	
	public void clearnPath()
	{
		this.paths.clear();
	}
	
	//dat monster vao diem dau
	public void setPositionToFirstPoint()
	{
		// Unlike moveToNextPoint, this jumps straight to the first waypoint and drops it without
		// changing rotation.
		if(paths.size > 0)
		{
			Vector2 v = paths.get(0);
			if(v != null)
				setPosition(v.x - getOriginX(), v.y - getOriginY());
			paths.removeIndex(0);
		}
	}
	
	public void setTextureRegion(TextureRegion tr)
	{
		this.tr = tr;
	}
	
	public float getAngleTwoPoint(Vector2 s, Vector2 d) {
		float angle = 0;
		try {
			// The x and y roles are swapped and y is negated, so the result is 0 when d is
			// straight below s, 180 when it is straight above, and 90 when d is to the right.
			angle = (float) (Math.atan2(d.x - s.x, -(d.y - s.y)) * 180 / Math.PI);
		} catch (Exception e) {
			
		}
		return angle;
	}
	
	public void setPolygon(Polygon polygon)
	{
		this.polygon = polygon;
	}
	
	public boolean checkCollision(Polygon polygon2)
	{
		// Both polygons are compared by their transformed vertices, which act keeps current for
		// this monster.
		if(Intersector.overlapConvexPolygons(polygon, polygon2))
			return true;
		else 
			return false;
	}
	
	//check va cham voi tap tinh chuot cua nguoi dung
	public boolean checkTouch(float x, float y)
	{
		// Without a polygon, any touch that reaches the actor counts as a hit.
		if(polygon != null)
		{
			if(polygon.contains(x, y))
				return true;
			else 
				return false;
		}else 
			return true;
		
	}
	
	public boolean checkCollisionFire()
	{
		if(playManager == null)
			return false;
		// Skill groups and fires that have no parent are ignored, as are fires without a polygon.
		if(playManager.groupSkillFire == null || !playManager.groupSkillFire.hasParent())
			return false;
		if(playManager.groupSkillFire.skillFires == null ||
				playManager.groupSkillFire.skillFires.size() <= 0)
			return false;
		
		for(SkillFire skillFire : playManager.groupSkillFire.skillFires)
		{
			if(skillFire == null || !skillFire.hasParent() || skillFire.polygon == null)
				continue;
			if(checkCollision(skillFire.polygon))
				return true;
		}
		
		return false;
	}
	
	public boolean checkCollisionLightning()
	{
		if(playManager == null)
			return false;
		if(playManager.groupSkillElectric == null || !playManager.groupSkillElectric.hasParent())
			return false;
		
		if(playManager.groupSkillElectric.polygon == null)
			return false;
		
		if(checkCollision(playManager.groupSkillElectric.polygon))
			return true;
		
		return false;
	}
	
	public boolean checkCollisionBoom()
	{
		return false;
	}
	
	public float getCenterX()
	{
		return  getX() + getOriginX();
	}
	
	public float getCenterY()
	{
		return  getY() + getOriginY();
	}
	
	public Vector2 getPositionCenter()
	{
		return new Vector2(getCenterX(), getCenterY());
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
		if(animation != null)
		{
			delayTime = 0f;
			// One full loop in seconds; for example, 8 regions of 0.1 s give 0.8. LOOP is forced
			// whatever mode the caller set.
			resetTime = this.animation.getFrameDuration() * this.animation.getKeyFrames().length;
			animation.setPlayMode(Animation.PlayMode.LOOP);
		}
	}
	
	public void addIceBreak()
	{
		if(playManager != null && playManager.groupBody != null && playManager.taFreeze_IceBreak != null)
		{
			playManager.groupBody.addActor(new IceBreak(playManager.taFreeze_IceBreak, new Vector2(getCenterX(), getCenterY()), getScaleX()));
		}
	}
	
	public boolean isFreezed()
	{
		return this.isFreezed;
	}
	
	public void setDead()
	{
		if(!isDead)
			isDead = true;
	}
	
	/**
	 * The explosion is 128 units square, centred on the monster, scaled by bigSize, and removed
	 * when it finishes. Touch is disabled so taps pass through to monsters beneath.
	 */
	public void addBombAnimation(float bigSize)
	{
		Animation animation = new Animation(0.03f, playManager.taBoom.getRegions());
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		AnimationActor animationActor = new AnimationActor(animation, 128f, 128f);
		animationActor.setPositionCenter(getCenterX(), getCenterY());
		animationActor.F_SetRemoveAfterAnimate(true);
		animationActor.F_StartAnimation();
		animationActor.setScale(bigSize);
		animationActor.setTouchable(Touchable.disabled);
		playManager.groupBody.addActor(animationActor);
	}
	
	public void addBombAnimation()
	{
		addBombAnimation(1.f);
	}
	
	public abstract void collisionBoom();
	public abstract void collisionFire();
	public abstract void collisionLightning();
	public abstract void onTouch();

	public float getSpeed()
	{
		return this.speed;
	}

	/**
	 * The first waypoint is also the start position. Middle points use a random x and a y from 200
	 * above the cheese's bottom edge up to the camera top. With count 1, only the final point is
	 * queued.
	 */
	public void initPathRandom(int count, boolean toCheese)
	{
		for(int i=0;i<count;i++)
		{
			int rX, rY;
			rX = MathUtils.random(0, (int)playManager.game.cameraWidth);
			rY = MathUtils.random(((int)playManager.cheese.getY()+200), (int)playManager.game.cameraHeight);
			if(i == 0)
			{
				if(firstPosition != null)
				{
					rX = (int)firstPosition.x;
					rY = (int)firstPosition.y;
				}else
				{
					rY = (int)playManager.game.cameraHeight + 100;
				}
			
				setPosition(rX - getOriginX(), rY  - getOriginY());
			}
			if(i < count - 1)
			{
				addPath(new Vector2(rX,  rY));
			}else
			{
				if(toCheese)
				{
					// last point stops 80 units short of the cheese center
					Vector2 v = new Vector2(rX,  rY);
					// The factor is (dist - 80) / dist. At 500 units it is 0.84, leaving the point
					// 80 from the centre; at 50 units it is -0.6, pushing the point out to 80.
					v.add(new Vector2(playManager.cheese.getX() + playManager.cheese.getWidth()/2,
							playManager.cheese.getY()  + playManager.cheese.getHeight()/2).sub(v)
							.scl(((v.dst(playManager.cheese.getX() + playManager.cheese
									.getWidth()/2, playManager.cheese.getY()  + playManager.cheese.
									getHeight()/2) - 80))/v.dst(playManager.cheese.getX() + playManager.cheese
											.getWidth()/2, playManager.cheese.getY()  + playManager.cheese.
											getHeight()/2)));
					addPath(v);
				}else
				{
					Vector2 vector2 = null;
					// Half the time the exit is the left or right edge, one width past it, at a
					// random height; otherwise it is the top or bottom edge, one height past it,
					// at a random x.
					if(MathUtils.random(0, 1) == 1)
					{
						vector2 = new Vector2();
						vector2.x = MathUtils.random(0, 1);
						if(vector2.x == 0)
							vector2.x = -getWidth();
						else
							vector2.x = playManager.game.cameraWidth + getWidth();
						vector2.y = MathUtils.random(0, (int)playManager.game.cameraHeight);
						addPath(vector2);
					}else
					{
						vector2 = new Vector2();
						vector2.y = MathUtils.random(0, 1);
						if(vector2.y == 0)
							vector2.y = -getHeight();
						else
							vector2.y = playManager.game.cameraHeight + getHeight();
						vector2.x = MathUtils.random(0, (int)playManager.game.cameraWidth);
						addPath(vector2);
					}
				}
				
			}
		}
	}

	public boolean isEndPath() {
		return isEndPath;
	}
	
	public void checkCollisionSmallBoom(Vector2 vector2)
	{
		// The reach is half the height plus 128, so a 128-high monster is caught within 192 units.
		// The isDead check stops a second kill.
		if(!isDead && vector2 != null && vector2.dst(getCenterX(), getCenterY()) < (getHeight()/2 + 128))
		{
			collisionBoom();
		}
	}
	
	public boolean isDead()
	{
		return isDead;
	}
}
