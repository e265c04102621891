/*
 * Physics-backed actor that draws one image and owns a dynamic Box2D body shaped from a
 * body-editor JSON outline. The body is created in the game's world at a position derived from the
 * camera width and the screen scale. The body and the actor reference each other through their
 * user data. The actor draws the texture with its own position, origin, scale and rotation; this
 * class does not copy the body's position into the actor.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pririvia.baychuot.utils.BodyEditorLoader;
import com.pririvia.baychuot.utils.Constans;

public class Ground extends Actor{

    Texture texture;

    BodyDef bdef;
    Body body;


    public Ground(LoadingScreen screen) {
        texture = new Texture("nameapp.png");
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setSize(texture.getWidth(), texture.getHeight());


		BodyEditorLoader loader = new BodyEditorLoader(Gdx.files.internal("huy.json"));

        bdef = new BodyDef();
        // Pixel values are divided by PPM to get world units: the body starts 299 scaled pixels
        // left of screen centre and 873 scaled pixels up.
        bdef.position.set(((screen.cameraWidth/2f - screen.scale * 299))/ Constans.PPM,(screen.scale * 873)/ Constans.PPM);
        bdef.type = BodyDef.BodyType.DynamicBody;
        body= screen.game.world.createBody(bdef);
		FixtureDef fdef = new FixtureDef();
		fdef.density =1;
		fdef.friction = 0.5f;
		fdef.restitution = 0.5f;
        // The outline named "Name" is scaled to the texture width times the screen scale,
        // converted to world units.
        loader.attachFixture(body, "Name", fdef, (screen.scale*texture.getWidth()) / Constans.PPM);
        // The origin is returned in pixels for the unscaled width and becomes the rotation and
        // scale pivot used in draw.
        Vector2 origin =loader.getOrigin("Name",getWidth());
        setOrigin(origin.x,origin.y);
        body.setUserData(this);
        setUserObject(body);

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Gdx.app.log("xxxx",getOriginX()+"  va"+getOriginY());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(new TextureRegion(texture),getX(),getY(), getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
    }
}
