/*
 * Menu screen that first shows a spinner while assets load. show() draws the background and
 * spinner and starts asset loading once per game run. render() polls the asset manager each frame.
 * When loading finishes, it either builds the menu at once because an ad-consent choice is already
 * stored, or calls ads_CheckUserInEea, and onUserInEea then shows the consent dialog or builds the
 * menu. onLoaded builds the button groups, title and a static ground body. Every frame, render
 * also copies each Box2D body's position and angle onto the Actor kept as its user data.
 */
package com.pririvia.baychuot.screen;

import LantaRia.Scene2D.MyScreen;
import LantaRia.Scene2D.MyTextInputListener;
import LantaRia.Scene2D.WiggleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.GroupAge;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.UserConsent;
import com.pririvia.baychuot.utils.BodyEditorLoader;
import com.pririvia.baychuot.utils.Box2DFactory;
import com.pririvia.baychuot.utils.Constans;

/**
 * Implements ContactListener, but every contact callback below is empty.
 */
public class LoadingScreen extends MyScreen implements ContactListener {
    public PunchRat game;
    public float cameraWidth, cameraHeight, scale;
    TextureAtlas textureAtlas;
    Skin skin;
    public GroupAge groupAge;
    Image image;

    Button btn_play, btn_more, btn_sound, btn_music, btn_high, btn_like;
    Group buttongroup, bodygroup;
    Image img_loading;
    Title tittle;
    BodyEditorLoader bodyEditorLoader;
    BodyDef bdef;
    /**
     * Static ground body made in onLoaded. hide() uses its being non-null as the sign that
     * onLoaded ran and both bodies exist.
     */
    public Body body;
    Texture tbg, tcheese;
    UserConsent userConsent;
    /**
     * Set when the high-score button is clicked. hide() then leaves maingroup's children in place.
     */
    boolean isranking;
    /**
     * True from construction until the asset manager first reports completion, so the completion
     * branch in render runs only once.
     */
    boolean waitingForAssets;

    public RankingGroup rankingGroup;

    /**
     * The consent dialog's onFinish marks the choice as made and stores NPA as the inverse of
     * personalized (true gives NPA false). It then builds the menu through onLoaded.
     */
    public LoadingScreen(PunchRat game) {
        super(game);
        this.game = game;
        cameraWidth = game.cameraWidth;
        cameraHeight = game.cameraHeight;
        scale = game.scale;
        userConsent = new UserConsent() {
            @Override
            public void onFinish(boolean personalized) {
                super.onFinish(personalized);
                game.gameOption.ADSNPA_SetIsSelected();
                game.gameOption.ADSNPA_SetIsNPA(!personalized);
                LoadingScreen.this.onLoaded();
            }
        };
        waitingForAssets = true;
    }

    @Override
    public void show() {
        super.show();
        game.leaderboard.ads_setAlignBannerToBottom();
        game.leaderboard.ads_Banner_ShowOrHide(true);
        // Owned by this screen and released in dispose().
        tbg = new Texture("img/bg.png");
        Image image = new Image(tbg);
        tbg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        image.setSize(cameraWidth, cameraHeight);
        game.maingroup.addActor(image);
        game.maingroup.setTouchable(Touchable.enabled);
        // spinning loading indicator
        img_loading = new Image(game.tLoading);
        img_loading.setScale(scale);
        img_loading.setOrigin(img_loading.getWidth() / 2, img_loading.getHeight() / 2);
        img_loading.setPosition(game.maingroup.getWidth() / 2 - img_loading.getWidth() / 2,
                game.maingroup.getHeight() / 2 - img_loading.getHeight() / 2);
        // A negative rotateBy turns the spinner clockwise, and forever keeps it turning until
        // img_loading.remove() in onLoaded.
        img_loading.addAction(Actions.forever(Actions.addAction(Actions.rotateBy(-6.0f))));
        game.maingroup.addActor(img_loading);


        // The flag lives on the game object, so a later show() of this screen does not queue the
        // assets a second time.
        if (!game.isloadedAsset) {
            game.isloadedAsset = true;
            game.myAssetManager.loadAsset();
        }

        game.backKeyMode = 0;
    }

    /**
     * setAsBox takes half extents, so width and height here are half the box size. center is an
     * offset in body-local meters. The caller owns the returned shape and must dispose it.
     */
    public static Shape createBoxShape(
            final float width,
            final float height,
            Vector2 center,
            float angle
    ) {
        PolygonShape polygon = new PolygonShape();
        polygon.setAsBox(width, height, center, angle);
        return polygon;
    }


    /**
     * Divides the pixel camera size by PPM to give the wall extents in Box2D meters.
     */
    private void createWall() {
        Box2DFactory.createWalls(game.world, cameraWidth / Constans.PPM,
                cameraHeight / Constans.PPM, 1f);
    }


    /**
     * bodygroup is a 640x960 design-space group centred on the camera and scaled about its own
     * centre. Children are therefore placed in 640x960 coordinates; with a 1280-wide camera, its x
     * is 640 - 320 = 320.
     */
    private void createScene2D() {
        bodygroup = new Group();
        bodygroup.setSize(640, 960);
        bodygroup.setScale(game.scale);
        bodygroup.setPosition(game.cameraWidth / 2 - bodygroup.getWidth() / 2,
                game.cameraHeight / 2 - bodygroup.getHeight() / 2);
        bodygroup.setOrigin(bodygroup.getWidth() / 2, bodygroup.getHeight() / 2);
        bodygroup.setTransform(true);
        game.maingroup.addActor(bodygroup);

        buttongroup = new Group();
        buttongroup.setSize(640, 50);
        buttongroup.setScale(game.scale);
        // Placed at the right edge with its origin at the bottom-right corner, so scaling shrinks
        // it toward that corner and the buttons stay flush right. Buttons sit well above its
        // 50-pixel height, which works because groups do not clip children by default.
        buttongroup.setPosition(game.cameraWidth - buttongroup.getWidth(), 0);
        buttongroup.setOrigin(buttongroup.getWidth(), 0);
        buttongroup.setTransform(true);
        game.maingroup.addActor(buttongroup);

        tcheese = new Texture("img/cheese.png");
        tcheese.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image img = new Image(tcheese);
        img.setPosition(213 - img.getWidth() / 2, 289 - img.getHeight() / 2);
        bodygroup.addActor(img);

        Gdx.app.log("value scale", scale + " " + cameraWidth + " " + cameraHeight);
        skin = new Skin();
        textureAtlas = new TextureAtlas("img/button.txt");
        skin.addRegions(textureAtlas);

        btn_play = new WiggleButton(skin.getDrawable("btn_play"), skin.getDrawable("btn_play1"), null);
        buttongroup.addActor(btn_play);
        // Adding bannerHeight lifts the right-hand buttons above the ad banner, which show()
        // aligned to the bottom.
        btn_play.setPosition(613 - btn_play.getWidth() / 2, 354 - btn_play.getHeight() / 2 + game.bannerHeight);

        btn_high = new Button(skin.getDrawable("btn_score"), skin.getDrawable("btn_score1"), null);
        buttongroup.addActor(btn_high);
        btn_high.setPosition(553f - btn_high.getWidth() / 2, 236f - btn_high.getHeight() / 2 + game.bannerHeight);

        btn_more = new Button(skin.getDrawable("btn_more"), skin.getDrawable("btn_more1"), null);
        buttongroup.addActor(btn_more);
        btn_more.setPosition(517 - btn_more.getWidth() / 2, 120f - btn_more.getHeight() / 2 + game.bannerHeight);

        // The third drawable is the checked image, and checked means muted. So a stored "music
        // off" becomes setChecked(true).
        btn_music = new Button(skin.getDrawable("sound1"), null, skin.getDrawable("sound2"));
        bodygroup.addActor(btn_music);
        btn_music.setPosition(115 - btn_music.getWidth() / 2, 750 - btn_music.getHeight() / 2);

        // Brings playback in line with the stored option when the menu is built.
        if (!game.gameOption.getMusic()) {

            btn_music.setChecked(true);
            game.pauseMusic();
        } else {

            game.playMusic();
        }
        btn_sound = new Button(skin.getDrawable("volume1"), null, skin.getDrawable("volume2"));
        bodygroup.addActor(btn_sound);
        btn_sound.setPosition(115 - btn_sound.getWidth() / 2, 660 - btn_sound.getHeight() / 2);
        if (!game.gameOption.getSound()) {
            btn_sound.setChecked(true);
        }
        btn_like = new Button(skin.getDrawable("like1"), null, skin.getDrawable("like1"));
        bodygroup.addActor(btn_like);
        btn_like.setPosition(115 - btn_like.getWidth() / 2, 576 - btn_like.getHeight() / 2);
        Gdx.app.log("bannerHeight", game.bannerHeight + "");

    }


    @Override
    public void render(float delta) {
        super.render(delta);
        // update() advances loading and returns true only once every queued asset is done.
        if (waitingForAssets) {
            if (game != null && game.myAssetManager != null && game.myAssetManager.manager != null) {
                if (game.myAssetManager.manager.update()) {
                    waitingForAssets = false;
                    // A stored consent choice means the dialog was answered before. The menu is
                    // built and ads are loaded at once with the stored NPA flag.
                    if (game.gameOption.ADSNPA_GetIsSelected()) {
                        Gdx.app.log("Have show dialog EEA?", "True");
                        onLoaded();
                        game.leaderboard.ads_LoadAll(game.gameOption.ADSNPA_GetIsNPA());
                    } else {
                        Gdx.app.log("First run", "true");
                        game.leaderboard.ads_CheckUserInEea();
                    }
                }
            }
        }

        // sync actors with their physics bodies
        if (game.world != null) {
            // Collects all bodies anew each frame, so bodies created or destroyed elsewhere are
            // picked up.
            Array<Body> array = new Array<Body>();
            game.world.getBodies(array);
            for (Body body : array) {
                try {
                    if (game.world != null && body != null && body.getUserData() != null) {
                        Actor actor = (Actor) body.getUserData();
                        if (actor != null) {
                            // Body positions are in meters, so multiplying by PPM gives pixels.
                            // Subtracting the actor's origin lines up the actor's origin point,
                            // not its corner, with the body centre.
                            float x = body.getPosition().x * Constans.PPM;
                            float y = body.getPosition().y * Constans.PPM;
                            actor.setPosition(x - actor.getOriginX(), y - actor.getOriginY());
                            actor.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void hide() {
        // While the ranking view is open, the menu actors are kept.
        if (!isranking) {

            game.maingroup.clearChildren();
        }

        // onLoaded creates tittle before body, so whenever body is non-null tittle exists as well.
        if (body != null) {
            game.world.destroyBody(body);
            game.world.destroyBody(tittle.body);
        }

        dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        Gdx.app.log("LoadingScreen", "dispose");
        // Releases the textures made in show() and createScene2D() and the button atlas.
        disposeAsset(tbg);
        disposeAsset(tcheese);
        disposeAsset(textureAtlas);
    }


    @Override
    public void beginContact(Contact contact) {

    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    @Override
    public void resize(int width, int height) {

    }


    /**
     * Called from onLoaded after createScene2D, so the buttons exist. Each null check only skips
     * wiring a button that was never made.
     */
    void addlistenerButton() {

        if (btn_high != null) {
            btn_high.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Set before anything opens, so a screen change triggered from here leaves
                    // maingroup intact in hide().
                    isranking = true;
                    game.maingroup.setTouchable(Touchable.enabled);
                    // With no stored name, the player is asked for one through a text prompt.
                    // Otherwise the ranking opens at once.
                    if (game.gameOption.getName().equals("")) {
                        MyTextInputListener listener = new MyTextInputListener(game, false);
                        Gdx.input.getTextInput(listener, "Your name", "", "");
                    } else {
                        rankingGroup = new RankingGroup(game);
                        rankingGroup.show();
                    }
                }
            });
        }
        if (btn_play != null) {
            btn_play.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Builds the dialog on the next frame, after this input event has finished.
                    // Normal mode goes to PlayScreen; any other mode goes to LevelMapScreen.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            DialogPlayMode dialog = new DialogPlayMode(game);
                            game.maingroup.addActor(dialog);
                            dialog.setOnClickListener(new DialogPlayMode.OnClickListener() {
                                @Override
                                public void onClicked(DialogPlayMode.PlayMode mode) {
                                    if (mode == DialogPlayMode.PlayMode.Normal) {
                                        game.setScreen(new PlayScreen(game));
                                    } else {
                                        game.setScreen(new LevelMapScreen(game));
                                    }

                                }
                            });
                        }
                    });
                }
            });
        }
        if (btn_more != null) {
            btn_more.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.setScreen(new MoreAppScreen(game));
                }
            });
        }
        if (btn_music != null) {
            btn_music.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Button's own listener, added in its constructor, toggles checked before this
                    // runs. So isChecked already shows the new state, and unchecked means music
                    // on.
                    game.gameOption.setMusic(!btn_music.isChecked());

                    if (game.gameOption.getMusic()) {

                        game.playMusic();
                    } else {

                        game.pauseMusic();
                    }
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
        if (btn_sound != null) {
            btn_sound.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Same inversion as music. The touch sound plays only when sound has just been
                    // turned on.
                    game.gameOption.setSound(!btn_sound.isChecked());
                    if (game.gameOption.getSound()) {

                        game.myAssetManager.playSoundTouch();
                    }
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
        if (btn_like != null) {
            btn_like.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Runs on touchDown rather than on click, so the store opens as soon as the
                    // button is pressed.
                    game.leaderboard.openStore("com.pririvia.baychuot");
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
    }

    /**
     * Inside the EEA, the menu is built only after the consent dialog finishes, through its
     * onFinish.
     */
    public void onUserInEea(boolean inEea) {
        game.gameOption.ADSNPA_SetIsInEea(inEea);
        // Outside the EEA, personalized ads are chosen and the age gate over the menu stores the
        // choice.
        if (inEea) {
            userConsent.show(game.maingroup, cameraWidth / 2 - userConsent.getWidth() / 2, cameraHeight / 2 - userConsent.getHeight() / 2);
        } else {
            game.gameOption.ADSNPA_SetIsNPA(false);
            onLoaded();
            showAgeConfirmDialog();
        }
    }

    /**
     * Order matters: the spinner is removed, the groups and buttons are built, and only then are
     * the listeners attached to those buttons.
     */
    public void onLoaded() {
        game.playMusic();
        img_loading.remove();
        createScene2D();
        addlistenerButton();
        bodyEditorLoader = new BodyEditorLoader(Gdx.files.internal("huy.json"));

        // Title receives this screen; hide() later destroys tittle.body together with the ground
        // body.
        tittle = new Title(this);

        // static ground body
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0, (Constans.MPP * 800));
        FixtureDef fdef = new FixtureDef();
        // Half-width 6.4/scale/2 and half-height MPP, with the centre offset by the same half
        // extents, so the body position is the box's bottom-left corner. For example, scale 0.5
        // gives a half-width of 6.4 and a box 12.8 m wide.
        Shape shape = LoadingScreen.createBoxShape(6.4f / scale / 2, Constans.MPP, new Vector2((6.4f / scale / 2), (Constans.MPP)), 0);
        fdef.shape = shape;
        fdef.friction = 0.5f;
        fdef.restitution = 0;
        body = game.world.createBody(bodyDef);
        body.createFixture(fdef);
        // Box2D copies the shape into the fixture, so the shape can be freed straight after
        // createFixture.
        shape.dispose();

    }

    private void showAgeConfirmDialog() {
        // GroupAge receives this screen and is shown over the already-built menu.
        groupAge = new GroupAge(this);
        groupAge.f_show();
    }

}
