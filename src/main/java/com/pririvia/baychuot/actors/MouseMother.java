/*
 * Builds a mouse actor with a fixed size, a width-scaled hit polygon and a random six-point path
 * ending near the cheese, then places it at the first point and starts it moving. A touch kills
 * it. Unless it is frozen, it then splits into a MouseChild plus a death animation. Bomb, fire and
 * lightning hits kill it and leave a fading burn mark.
 */
package com.pririvia.baychuot.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.screen.PlayScreen;

public class MouseMother extends DynamicActor
{

	public MouseMother(PlayScreen screen,float _speed)
	{
		super(screen);
	
		this.setSize(89.6f,119f);
		
		this.playScreen=screen;
		
		// Both origin coordinates are fractions of the width, not the height: with width 89.6 the
		// origin is about (45.3, 61.6).
		this.setOrigin(this.getWidth()*0.5056818f,this.getWidth()*0.6875f);
		this.setPolygon(new Polygon(new float[] {	
				
															this.getWidth()*0.41856056f			,1.2897727f*this.getWidth(),
															this.getWidth()*0.032197f			,this.getWidth()*0.8731061f,
															this.getWidth()*0.24810609f			,this.getWidth()*0.07765153f,
															this.getWidth()*0.8011364f			,this.getWidth()*0.073863655f,
															this.getWidth()*0.9791666f			, this.getWidth()*0.6420455f,
															this.getWidth()*0.7367424f			,this.getWidth()*1.1685605f
		
		}));
		
		
		// The path is filled here because setPositionToFirstPoint below depends on its first
		// point.
		this.initPath();

	
		this.setAnimation(new Animation<TextureRegion>(0.05f,screen.game.myAssetManager.getMouseMother()));
		this.setSpeed(_speed);
	
		this.setPositionToFirstPoint();
		this.move();
		
	}

	public void initPath()
	{
		for(int i=0;i<6;i++)
		{
			int x=MathUtils.random(0,(int)playScreen.cameraWidth);
			// After the first point, y falls between 200 units above the cheese's bottom edge and
			// the camera top.
			int y=MathUtils.random((int)playScreen.cheese.getY()+200,(int)playScreen.cameraHeight);
			// the first point starts above the visible area
			if(i==0)
				y=(int)playScreen.cameraHeight+100;
			if(i<5)
				this.addPath(new Vector2(x,y));
			else
			{
				// the last point stops 80 units short of the cheese centre
				Vector2 v=new Vector2(x,y);
				float cx=playScreen.cheese.getX()+playScreen.cheese.getWidth()/2f;
				float cy=playScreen.cheese.getY()+playScreen.cheese.getHeight()/2f;
				float d=v.dst(cx,cy);
				// For any nonzero d this lands exactly 80 units from the centre, on v's side. At d
				// = 280 the factor is 200/280, so v moves 200 units inward. At d = 50 the factor
				// is negative, so v is pushed outward.
				v.add(new Vector2(cx,cy).sub(v).scl((d-80f)/d));
				this.addPath(v);
			}
		}
	}

	@Override
	public void onTouch() {
		this.setDead();
		this.remove();
		// A frozen mouse only shatters, so no child or death effect is made.
		if(this.isFreezed())
			this.addIceBreak();
		else
		{
			createMouseChild();
			Animation<TextureRegion> animationDie=new Animation<TextureRegion>(0.05f,playScreen.textureAtlasDie.getRegions());
			animationDie.setPlayMode(Animation.PlayMode.NORMAL);
			AnimationActor dieActor=new AnimationActor(animationDie,100 ,100 );
			dieActor.setTouchable(Touchable.disabled);
			dieActor.F_SetRemoveAfterAnimate(true);
			dieActor.F_StartAnimation();
			dieActor.setPositionCenter(this.getCenterX(), this.getCenterY());
			this.playScreen.bodygroup.addActor(dieActor);
		}
	}
	@Override
	public void collisionBoom() {
		this.setDead();
		this.remove();
		addMouseBurn();
		addBombAnimation();
	}
	@Override
	public void collisionFire() {
		this.setDead();
		this.remove();
		addMouseBurn();
	}
	@Override
	public void collisionLightning() {
		this.setDead();
		this.remove();
		addMouseBurn();
	}
	
	public void createMouseChild()
	{
		MouseChild mc=new MouseChild(playScreen,this.getCenterX(),this.getCenterY(),this.getSpeed());
		this.playScreen.bodygroup.addActor(mc);
		
		// The child goes into both the drawing group and the allAnimals list.
		this.playScreen.allAnimals.add(mc);
	}
	
	public void addMouseBurn()
	{
		if(playScreen!=null)
			if(playScreen.tRatFire!=null)
			{
				Image image=new Image(playScreen.tRatFire);
				image.setOrigin(image.getWidth()/2,45);
				image.setScale(this.getScaleX(), this.getScaleY());
				image.setRotation(this.getRotation());
				// Subtracting the origin puts the image's rotation origin on this actor's centre,
				// so scale and rotation line up.
				image.setPosition(this.getCenterX()-image.getOriginX(), this.getCenterY()-image.getOriginY());
				// The mark stays one second, fades over one more, then removes itself.
				image.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(1), Actions.removeActor()));
				this.playScreen.bodygroup.addActor(image);
				Gdx.app.log("MouseMother", "Collision Boom");
				this.playScreen.myAssetManager.playSoundFire();
			}
	}
	
	
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

}
