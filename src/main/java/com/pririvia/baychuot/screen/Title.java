/*
 * Actor that loads the title texture and, at construction, drops it as a dynamic Box2D box at
 * pixel (20,1000). The box is drawn through a separate Image added to the screen's bodygroup,
 * because the actor's own draw only calls Actor.draw. f_loadbody converts pixel positions with MPP
 * and attaches the body editor outline. The body and image then point at each other through user
 * data and the user object. The screen must already have its bodyEditorLoader, bodygroup and game
 * world when the constructor runs.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pririvia.baychuot.utils.Constans;

public class Title extends Actor {
    Texture texture;
    BodyDef bdef;
    Body body;
    LoadingScreen screen;
    float scale;

    public Title(LoadingScreen screen) {
        this.texture = new Texture("nameapp.png");
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.setSize(texture.getWidth(), texture.getHeight());
        this.scale = screen.scale;
        this.screen = screen;
        // Needs the texture and scale set above, since the box image is built from that texture.
        f_createbox(20, 1000);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Creates a body at pixel (x, y) converted with MPP and attaches the named outline, scaled to
     * spritewidth. userData becomes the body's user data only when it is not null.
     */
    public Body f_loadbody(String name, float spritewidth, float x, float y, float density, float friction, float restitution,
                         BodyDef.BodyType type, Object userData) {

        // Uses the "Name" outline's origin whatever name is passed, sized to this actor's width.
        Vector2 origin = screen.bodyEditorLoader.getOrigin("Name", getWidth()).cpy();
        this.setOrigin(origin.x, origin.y);
        BodyDef bd = new BodyDef();
        // Pixel coordinates become meters through MPP, so (20,1000) maps to (20*MPP, 1000*MPP).
        bd.position.set( x * Constans.MPP,  y * Constans.MPP);
        bd.type = type;

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.friction = friction;
        fixtureDef.restitution = restitution;
        body = screen.game.world.createBody(bd);

        screen.bodyEditorLoader.attachFixture(body,  name, fixtureDef, spritewidth * Constans.MPP);
        // For the boxes built here, the user data is the Image that draws the body.
        if (userData != null)
            body.setUserData(userData);
        return body;
    }

    public Body f_createbox(float x, float y) {

        Image image = new Image(texture);
        image.setPosition(x, y);
        image.setName("box");
        screen.bodygroup.addActor(image);
        Body body = f_loadbody("Name", image.getWidth(), image.getX(), image.getY(), 0.2f, 1f, 0f, BodyDef.BodyType.DynamicBody, image);
        // Links the image back to its body, so either one can be reached from the other.
        image.setUserObject(body);
        Vector2 origin = screen.bodyEditorLoader.getOrigin("Name", image.getWidth());
        // Rotation origin matches the outline's origin, so the image turns about the same point as
        // the body.
        image.setOrigin(origin.x, origin.y);
        return body;
    }

    public Body f_createground(float x, float y) {

        Image image = new Image(texture);
        image.setPosition(x, y);
        image.setName("box");
        screen.bodygroup.addActor(image);
        // Same as f_createbox but static, with identical density 0.2, friction 1 and restitution
        // 0.
        Body body = f_loadbody("Name", image.getWidth(), image.getX(), image.getY(), 0.2f, 1f, 0f, BodyDef.BodyType.StaticBody, image);
        image.setUserObject(body);
        Vector2 origin = screen.bodyEditorLoader.getOrigin("Name", image.getWidth());
        image.setOrigin(origin.x, origin.y);
        return body;
    }


}
