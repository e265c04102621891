/*
 * Places the title texture twice: once as a dynamic Box2D body whose outline comes from huy.json,
 * and once as an Image in a centred, scaled 720x1280 group. Both are set from the same 873 height,
 * scaled by game.scale.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.utils.BodyEditorLoader;
import com.pririvia.baychuot.utils.Constans;

/**
 * Drops the title image as a dynamic Box2D body inside a debug-outlined group. hide() takes the
 * body, the group and the texture away again; the other lifecycle callbacks do nothing.
 */
public class TestScreen implements Screen {
    PunchRat game;
    Image image;
    Texture texture;
    BodyDef bdef;
    Body body;
    Group group;
    float scale;
    public TestScreen(PunchRat game){
        this.game=game;

    }
    @Override
    public void show() {
        scale = game.scale;
        texture = new Texture("nameapp.png");
        BodyEditorLoader loader = new BodyEditorLoader(Gdx.files.internal("huy.json"));
        bdef = new BodyDef();
        // x is the screen centre minus half the scaled texture width, and y is 873 scaled; both
        // are divided by PPM to give meters, matching the image's panel position.
        bdef.position.set(((game.cameraWidth/2-(texture.getWidth()/2)*scale)/Constans.PPM), scale * 873/ Constans.PPM);
        bdef.type = BodyDef.BodyType.DynamicBody;
        this.body = game.world.createBody(bdef);
        // Keeps the position just set and fixes the angle at zero.
        this.body.setTransform(new Vector2(body.getPosition().x, this.body.getPosition().y), 0);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0.5f;
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Scales the "Name" outline to the texture's on-screen width in meters.
        loader.attachFixture(body,"Name" , fixtureDef, texture.getWidth()*scale / Constans.PPM);
        group = new Group();
        group.setSize(720,1280);
        group.setScale(game.scale);
        group.setPosition(game.cameraWidth/2-group.getWidth()/2,game.cameraHeight/2-group.getHeight()/2);
        group.setOrigin(group.getWidth()/2,group.getHeight()/2);
        game.maingroup.addActor(group);
        group.addActor(image=new Image(texture));
        image.setPosition(61,873);
        group.debug();
    }

    @Override
    public void render(float delta) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Relies on show() having run, since body, group and texture are created there.
        game.world.destroyBody(body);
        group.remove();
        texture.dispose();
    }

    @Override
    public void dispose() {

    }
}
