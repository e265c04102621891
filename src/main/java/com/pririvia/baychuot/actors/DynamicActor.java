/*
 * Base class for moving, touchable game actors that follow a queue of path points at a set speed,
 * play a looping animation and react to skill effects. Each act frame, the game must be playing
 * and the actor alive. The frame then syncs the collision polygon to the actor's transform,
 * advances the animation, tests fire, lightning and bomb hits, applies or lifts the freeze mode
 * read from the play screen, and moves toward the head of the path. Reaching the end of the path
 * marks the actor as eating and adds it to the cheese's rat count, which freezing, thawing and
 * death then adjust. Subclasses supply the touch and collision reactions.
 */
package com.pririvia.baychuot.actors;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.screen.PlayScreen;
import com.pririvia.baychuot.skills.fire.SkillFire;
import com.pririvia.baychuot.skills.freeze.IceBreak;

public abstract class DynamicActor extends Actor {

	private TextureRegion tr;
	private Polygon polygon;
	public PlayScreen playScreen;

	private Animation animation;
	private float speed = 0f;
	/**
	 * Scratch vectors for moveToNextPoint; currentPosition and targetPosition are allocated on
	 * first use and reused, while tempPosition is replaced by a fresh copy each step.
	 */
	private Vector2 currentPosition, targetPosition, tempPosition;
	/**
	 * Queue of points in parent coordinates, consumed from index 0; each point is where the
	 * actor's origin, not its corner, ends up.
	 */
	private Array<Vector2> paths;
	private boolean isMoving;
	private boolean isDead;
	private boolean isFreezed;
	private boolean isAnimation;
	private boolean isEating;
	/**
	 * Elapsed time into the animation loop; act wraps it to 0 once it passes resetTime.
	 */
	public float delayTime;
	public float resetTime;

	public DynamicActor(PlayScreen playScreen) {
		this.playScreen = playScreen;

		paths = new Array<Vector2>();
		isMoving = false;
		isDead = false;
		isFreezed = false;
		isAnimation = true;
		isEating = false;
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Vector2 tmp = new Vector2(x, y);
				// Listener coordinates are local to this actor, but the polygon is placed with
				// getX and getY in parent space, so the point is converted before the test;
				// returning false lets the touch go to other actors.
				tmp = localToParentCoordinates(tmp);
				if (!isDead && checkTouch(tmp.x, tmp.y)) {
					onTouch();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Copied so the saved colour keeps its values after setColor changes the batch colour
		// below.
		Color col = batch.getColor().cpy();
		if (isFreezed) {
			if (playScreen != null) {
				if (playScreen.trFreeze != null) {
					// The freeze overlay is centred on the actor's origin and rotates about its
					// own centre; it is drawn first, then alpha drops to 0.5 so the actor's frame
					// is drawn at half opacity over it.
					batch.draw(playScreen.trFreeze, getX() + getOriginX() - (playScreen.trFreeze.getRegionWidth() / 2.0f),
							getY() + getOriginY() - (playScreen.trFreeze.getRegionHeight() / 2.0f), playScreen.trFreeze.getRegionWidth() / 2.0f,
							playScreen.trFreeze.getRegionHeight() / 2.0f, playScreen.trFreeze.getRegionWidth(), playScreen.trFreeze.getRegionHeight(),
							getScaleX(), getScaleY(), getRotation());
					batch.setColor(col.r, col.g, col.b, 0.5f);
				}
			}

		}

		if (tr != null) {

			batch.draw(tr, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

		}
		// Restores the batch colour so the half alpha does not carry over to actors drawn later.
		batch.setColor(col);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (playScreen.game.gameState == MyGame.GameState.isPlaying) {
			if (!isDead) {
				// Keeps the polygon on the actor's current position, rotation and scale so touch
				// and collision tests match what is drawn.
				if (polygon != null) {
					polygon.setOrigin(getOriginX(), getOriginY());
					polygon.setPosition(getX(), getY());
					polygon.setRotation(getRotation());
					polygon.setScale(getScaleX(), getScaleY());
				}
				if (animation != null) {
					if (isAnimation) {
						delayTime += delta;
						// Example: 8 frames of 0.1 s give resetTime 0.8, so delayTime runs from 0
						// to 0.8 and restarts.
						if (delayTime > resetTime) {
							delayTime = 0;
						}

						setTextureRegion((TextureRegion) animation.getKeyFrame(delayTime));
					}
				}
				// At most one reaction runs per frame, tried in the order fire, lightning, bomb;
				// checkCollisionBoom here always returns false, so collisionBoom is reached only
				// through an override.
				if (checkCollisionFire()) {
					collisionFire();
				} else if (checkCollisionLightning()) {
					collisionLightning();
				} else if (checkCollisionBoom()) {
					collisionBoom();
				}
				// Freeze mode is read from shared state every frame; the isFreezed flag makes
				// entering and leaving it happen once per switch. An eating rat leaves the cheese
				// count while frozen and rejoins it on thaw.
				if (playScreen.createRat.isfreezemode) {
					if (!isFreezed) {
						isFreezed = true;
						isAnimation = false;
						stop();
						if (isEating) {
							playScreen.cheese.numRat--;
						}
					}
				} else {
					if (isFreezed) {
						isFreezed = false;
						isAnimation = true;
						addIceBreak();
						// move() sets isMoving to true whether or not the actor was moving before
						// it froze.
						move();
						if (isEating) {
							playScreen.cheese.numRat++;
						}

					}
				}
				// no points left: the rat has reached the cheese
				if (!isEating && !isFreezed) {
					if (paths != null) {
						if (paths.size == 0) {
							isEating = true;
							playScreen.cheese.isDie = true;
							playScreen.cheese.numRat++;

						}
					}

				}
				moveToNextPoint(delta);
			}
		}

	}

	/**
	 * Moves the origin toward paths[0] by speed*delta, where p is the share of the remaining
	 * distance covered this frame. Example: speed 100, delta 0.5 and d 20 give p 2.5, so the actor
	 * snaps to the point, drops it and recurses with (2.5-1)*20/100 = 0.3 s for the next point;
	 * recursion stops when the time is used up or the queue is empty.
	 */
	private void moveToNextPoint(float delta) {
		if (isMoving) {
			if (paths != null) {
				if (paths.size > 0) {
					if (currentPosition == null) {
						currentPosition = new Vector2();
					}
					currentPosition.set(getX() + getOriginX(), getY() + getOriginY());
					if (targetPosition == null) {
						targetPosition = new Vector2();
					}
					targetPosition.set(paths.get(0));

					float d = currentPosition.dst(targetPosition);
					if (d > 0) {
						float p = (speed * delta) / d;
						tempPosition = targetPosition.cpy().sub(currentPosition);
						if (p > 1) {
							// overshoot: snap to the point and spend the remaining time on the next one
							setPosition(targetPosition.x - getOriginX(), targetPosition.y - getOriginY());
							paths.removeIndex(0);
							setRotation(getAngleTwoPoint(currentPosition, targetPosition));
							float newT = (p - 1) * d / speed;
							moveToNextPoint(newT);
						} else {
							if (p == 1) {
								setPosition(targetPosition.x - getOriginX(), targetPosition.y - getOriginY());
								paths.removeIndex(0);
								setRotation(getAngleTwoPoint(currentPosition, targetPosition));
							} else {
								// Partial step: for p 0.25 the actor covers a quarter of the
								// distance and faces along that step.
								tempPosition = tempPosition.scl(p);
								tempPosition = currentPosition.cpy().add(tempPosition);
								setPosition(tempPosition.x - getOriginX(), tempPosition.y - getOriginY());
								setRotation(getAngleTwoPoint(currentPosition, tempPosition));
							}
						}
					} else {
						// Already on the point (d is 0): the point is consumed with no time spent,
						// so the next frame heads for the following one.
						setPosition(targetPosition.x - getOriginX(), targetPosition.y - getOriginY());
						paths.removeIndex(0);
						setRotation(getAngleTwoPoint(currentPosition, targetPosition));
					}
				}
			}
		}
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void move() {
		isMoving = true;
	}

	public void stop() {
		isMoving = false;
	}

	public void addPath(Vector2... points) {
		paths.addAll(points);
	}

	public void clearnPath() {
		paths.clear();
	}

	/**
	 * Places the actor's origin on the first point and removes it, so movement then heads for the
	 * second point; a null entry is removed without moving.
	 */
	public void setPositionToFirstPoint() {
		if (paths.size > 0) {
			Vector2 tmp = paths.get(0);
			if (tmp != null) {
				setPosition(tmp.x - getOriginX(), tmp.y - getOriginY());
			}
			paths.removeIndex(0);
		}
	}

	public void setTextureRegion(TextureRegion tr) {
		this.tr = tr;
	}

	/**
	 * Heading in degrees from v1 to v2 via atan2(dx, -dy): straight down gives 0, right gives 90,
	 * up gives 180 and left gives -90.
	 */
	public float getAngleTwoPoint(Vector2 v1, Vector2 v2) {
		float angle = 0;
		try {
			angle = (float) (Math.atan2(v2.x - v1.x, -(v2.y - v1.y)) * 180 / Math.PI);
		} catch (Exception e) {
		}
		return angle;
	}

	public abstract void onTouch();

	public void setPolygon(Polygon polygon) {
		this.polygon = polygon;
	}

	public abstract void collisionFire();

	public abstract void collisionLightning();

	public abstract void collisionBoom();

	public boolean checkCollision(Polygon poly) {
		if (Intersector.overlapConvexPolygons(polygon, poly)) {
			return true;
		}
		return false;
	}

	/**
	 * The point is in parent coordinates. Without a polygon, every touch that reaches the listener
	 * counts as a hit.
	 */
	public boolean checkTouch(float x, float y) {
		if (polygon != null) {
			if (polygon.contains(x, y)) {
				return true;
			}
			return false;
		}

		return true;
	}

	public boolean checkCollisionFire() {
		if (playScreen != null) {
			if (playScreen.groupSkillFire != null) {
				if (playScreen.groupSkillFire.hasParent()) {
					if (playScreen.groupSkillFire.skillFires != null) {
						if (playScreen.groupSkillFire.skillFires.size() > 0) {
							// Returns on the first fire skill that still has a parent and whose
							// polygon overlaps this actor's.
							for (SkillFire sf : playScreen.groupSkillFire.skillFires) {
								if (sf != null) {
									if (sf.hasParent()) {
										if (sf.polygon != null) {
											if (checkCollision(sf.polygon)) {
												return true;
											}
										}
									}
								}
							}
						}
					}
				}
			}

		}

		return false;
	}

	public boolean checkCollisionLightning() {
		if (playScreen != null) {
			if (playScreen.groupSkillElectric != null) {
				if (playScreen.groupSkillElectric.hasParent()) {
					if (playScreen.groupSkillElectric.polygon != null) {
						if (checkCollision(playScreen.groupSkillElectric.polygon)) {
							return true;
						}
					}

				}
			}

		}

		return false;
	}

	public boolean checkCollisionBoom() {
		return false;
	}

	public float getCenterX() {
		return getX() + getOriginX();
	}

	public float getCenterY() {
		return getY() + getOriginY();
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
		if (this.animation != null) {
			delayTime = 0;
			// Loop length in seconds, used by act to wrap delayTime; for example 0.05 s per frame
			// over 12 frames gives 0.6.
			resetTime = animation.getFrameDuration() * animation.getKeyFrames().length;
			this.animation.setPlayMode(Animation.PlayMode.LOOP);
		}

	}

	public void addIceBreak() {
		if (playScreen != null) {
			if (playScreen.bodygroup != null) {
				if (playScreen.taFreeze_IceBreak != null) {
					// Ice break effect placed at the actor's centre with the actor's horizontal
					// scale.
					playScreen.bodygroup.addActor(new IceBreak(playScreen.taFreeze_IceBreak, new Vector2(getCenterX(), getCenterY()), getScaleX()));
				}
			}

		}
	}

	public boolean isFreezed() {
		return isFreezed;
	}

	public void setDead() {
		// Guarded so a second call does not take the rat off the cheese count again; a frozen rat
		// was already taken off when it froze.
		if (!isDead) {
			isDead = true;
			if (isEating && !isFreezed) {
				playScreen.cheese.numRat--;
			}
		}
	}

	public void addBombAnimation() {
		// One-shot death effect: 0.03 s per atlas region, played once at 128 by 128 centred on the
		// actor and removed when it finishes.
		Animation animation = new Animation(0.03f, playScreen.textureAtlasDieBomb.getRegions());
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		AnimationActor actor = new AnimationActor(animation, 128f, 128f);
		actor.setPositionCenter(getCenterX(), getCenterY());
		actor.F_SetRemoveAfterAnimate(true);
		actor.F_StartAnimation();
		playScreen.bodygroup.addActor(actor);
	}

	public float getSpeed() {
		return speed;
	}

}
