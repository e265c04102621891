/*
 * Runs the main play screen of a rat-punching game: the constructor fetches shared atlases and
 * makes a frame buffer, show() builds the background, header, score labels and play button and
 * then attaches touch listeners, and pressing play calls initgame() to add the rat spawner,
 * cheese, bomb and ice controls. render() keeps the score label and the reward-ad button in step
 * with game state, and hide() tears the scene down unless a ranking view is open. The bomb and ice
 * skills work by walking bodygroup's children and flagging Rat and Hedgehog actors, so the play
 * actors must live in bodygroup. Background textures are owned here and handed over through tbg
 * and tbgnext.
 */
package com.pririvia.baychuot.screen;

import LantaRia.Scene2D.MyAssetManager;
import LantaRia.Scene2D.MyGame;
import LantaRia.Scene2D.MyScreen;
import LantaRia.Scene2D.WiggleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.actors.Bomb;
import com.pririvia.baychuot.actors.Cheese;
import com.pririvia.baychuot.actors.CreateRat;
import com.pririvia.baychuot.actors.DynamicActor;
import com.pririvia.baychuot.actors.Fire;
import com.pririvia.baychuot.actors.Hedgehog;
import com.pririvia.baychuot.actors.Ice;
import com.pririvia.baychuot.actors.MyCharactor;
import com.pririvia.baychuot.actors.Rat;
import com.pririvia.baychuot.actors.ShockWave;
import com.pririvia.baychuot.actors.Touch;
import com.pririvia.baychuot.animation.Spine;
import com.pririvia.baychuot.skills.electrics.GroupSkillElectric;
import com.pririvia.baychuot.skills.fire.GroupSkillFire;
import com.pririvia.baychuot.skills.freeze.ColdAirAnimation;
import com.pririvia.baychuot.skills.freeze.IceBreak;
import com.pririvia.baychuot.skills.icons.IconSkillRandom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class PlayScreen extends MyScreen {
    /**
     * Copied into lb_score on every render frame, so other code only needs to change this number.
     */
    public int score;
    /**
     * While true, hide() leaves the scene and its groups in place and skips dispose().
     */
    public boolean isranking;
    /**
     * Replaced with a fresh empty array on each show() and each reset().
     */
    public Array<Object> allAnimals;
    /**
     * render() shows the ad button only while this is 0, together with the other conditions there.
     */
    public int numskillfire = 2;
    public Image img_loading;
    /**
     * Set by every touch on the ice icon, before the charge check, so it turns true even when the
     * skill is not ready.
     */
    public boolean isShockwave;

    boolean check = true;

    public Texture textureNewRecord;
    public Cheese cheese;
    public Bomb bomb;
    public Spine spineBomb;
    public Spine spineIce;
    public Spine spineFire;
    public Spine freeskill;
    ShockWave shockWave;
    // index of the touch effect atlas in use
    int touchVariant;
    public Texture tRatFire, tHedgehogFire;
    public Array<TextureRegion> coldAirFrames;
    public Texture tFreeze;
    public TextureRegion trFreeze;
    public TextureAtlas taFreeze_IceBreak, taColdAir;

    private TextureRegion m_fboRegion = null;

    public PunchRat game;
    BodyDef bdef;
    Body body;
    public Touch touch;
    public Ice ice;
    public ImageButton btn_play;
    public CreateRat createRat;
    public Group skillfree_group;
    public IconSkillRandom iconSkillRandom;
    public GroupSkillFire groupSkillFire;
    public GroupSkillElectric groupSkillElectric;
    public Group groupNumberSkilFire;
    WiggleButton btn_ad;
    public Group bg_group;
    /**
     * Pool of background paths not yet used; initBackground() draws from it without replacement
     * and refills it once it is empty.
     */
    Array<String> pathBackgrounds;
    public Group bodygroup, firegroup, icegroup, skillicegroup, bomgroup, skillfire_group;
    public Group group_fire;
    public Fire fire;

    public float cameraWidth, cameraHeight, scale;

    public MyAssetManager myAssetManager;
    public Button btn_music, btn_sound;
    public ArrayList<Vector2> pointcheese;
    public Label lb_title_score;
    public Label lb_score;
    public RankingGroup rankingGroup;

    public TextureAtlas textureAtlasHeg;
    public TextureAtlas textureAtlasDieBomb;
    public TextureAtlas textureAtlasDie;
    public TextureAtlas textureAtlasBlood;
    public TextureAtlas textureAtlas_rat;


    public TextureAtlas textureAtlasTouch;
    /**
     * Texture of the background on screen; it is created here, not by the asset manager, so this
     * screen disposes it.
     */
    public Texture tbg;
    /**
     * Texture of the incoming background during a crossfade; it becomes tbg once the old image has
     * faded out.
     */
    public Texture tbgnext;
    Image bgCurrent, bgNext;

    BitmapFont bitmapFont;
    Skin skin;
    Texture texture;

    float degree;

    public PlayScreen(final PunchRat game) {
        super(game);
        this.game = game;
        cameraWidth = game.cameraWidth;
        cameraHeight = game.cameraHeight;
        scale = game.scale;
        myAssetManager = game.myAssetManager;
        // Runs after myAssetManager is set, because createAtlas() reads every atlas through it.
        createAtlas();
        // Sized to the camera and stored on the game object; dispose() frees it and sets it to
        // null.
        game.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) game.cameraWidth, (int) game.cameraHeight, false);
    }


    @Override
    public void show() {
        super.show();
        // Banner alignment is set before the layout because header and label positions subtract
        // game.bannerHeight.
        game.leaderboard.ads_setAlignBannerToTop();
        game.maingroup.setTouchable(Touchable.enabled);
        game.backKeyMode = 1;
        allAnimals = new Array<Object>();
        // Rebuilt on each show, so showing the screen again does not add the eight points a second
        // time.
        pointcheese = new ArrayList<Vector2>();
        pointcheese.add(new Vector2(84, 68));
        pointcheese.add(new Vector2(84, 116));
        pointcheese.add(new Vector2(122, 142));
        pointcheese.add(new Vector2(154, 174));
        pointcheese.add(new Vector2(208, 174));
        pointcheese.add(new Vector2(238, 166));
        pointcheese.add(new Vector2(268, 140));
        pointcheese.add(new Vector2(278, 112));
        // AssetManager.get throws if the asset is not already loaded, so these files must be
        // queued and finished before this screen is shown.
        tRatFire = myAssetManager.manager.get("skills/fire/mouse_black.png", Texture.class);
        tHedgehogFire = myAssetManager.manager.get("skills/fire/nhim_black.png", Texture.class);

        tRatFire.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tHedgehogFire.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        tFreeze = myAssetManager.manager.get("skills/freaze/freaze.png", Texture.class);
        tFreeze.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Region covering the whole freeze texture.
        trFreeze = new TextureRegion(tFreeze);

        taFreeze_IceBreak = myAssetManager.manager.get("skills/freaze/icebreak.atlas", TextureAtlas.class);
        // An atlas can span several page textures, so the filter is set on each page.
        for (Texture t : taFreeze_IceBreak.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The scene is built before addlistenerButton(), because that method attaches listeners
        // only to buttons that are already non-null.
        createScene2D();
        game.myAssetManager.playSoundClick();
        addlistenerButton();
    }

    public void reset() {
        allAnimals = new Array<Object>();
    }


    public void initBackground() {
        // Refills when the pool is empty, so the six backgrounds come in random order with no
        // repeat until all have been shown.
        if (pathBackgrounds == null || pathBackgrounds.size == 0) {
            pathBackgrounds = new Array<String>();
            pathBackgrounds.addAll("img/bg1.jpg", "img/bg2.jpg", "img/bg3.jpg", "img/bg4.jpg", "img/bg5.jpg", "img/bg7.jpg");
        }
        // MathUtils.random(int, int) includes both ends; with six paths left this picks an index
        // from 0 to 5.
        int pos = MathUtils.random(0, pathBackgrounds.size - 1);
        String fbg = pathBackgrounds.get(pos);
        pathBackgrounds.removeIndex(pos);
        // A new texture is created on each call, so the old one must be disposed, either in the
        // fade callback below or in dispose().
        tbgnext = new Texture(Gdx.files.internal(fbg));
        tbgnext.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bgNext = new Image(tbgnext);
        bgNext.setSize(game.cameraWidth, game.cameraHeight);
        if (bgCurrent != null) {
            // Crossfade: the old image fades out over 1.2 s while the new one fades in over 1 s;
            // only after the fade-out does the callback remove the old image, dispose its texture
            // and promote the new pair to current.
            bgCurrent.addAction(Actions.sequence(Actions.fadeOut(1.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (bgCurrent != null)
                        bgCurrent.remove();
                    if (tbg != null)
                        tbg.dispose();
                    tbg = tbgnext;
                    tbgnext = null;
                    bgCurrent = bgNext;
                    bgNext = null;
                }
            })));
            // Starts fully transparent so the fade-in begins from nothing.
            bgNext.setColor(1, 1, 1, 0);
            bgNext.addAction(Actions.fadeIn(1f));
            bg_group.addActor(bgNext);
        } else {
            // First call: there is nothing to fade from, so the new image becomes current at once.
            tbg = tbgnext;
            tbgnext = null;
            bgCurrent = bgNext;
            bgNext = null;
            bg_group.addActor(bgCurrent);
        }
    }


    public void createScene2D() {
        bg_group = new Group();
        bg_group.setSize(cameraWidth, cameraHeight);
        bg_group.setTransform(true);
        initBackground();

        group_fire = new Group();
        group_fire.setSize(cameraWidth, cameraHeight);
        group_fire.setTransform(true);

        bodygroup = new Group();
        bodygroup.setSize(cameraWidth, cameraHeight);
        bodygroup.setPosition(0, 0);
        bodygroup.setOrigin(0, 0);
        bodygroup.setTransform(true);

        // Adding in this order sets draw order: background at the bottom, then the fire layer,
        // with the play actors on top.
        game.maingroup.addActor(bg_group);
        game.maingroup.addActor(group_fire);
        game.maingroup.addActor(bodygroup);

        //Header
        Image img_header = new Image(myAssetManager.getTexture("img/header.png"));
        // Width is divided by scale and then scaled back up, so the drawn width equals
        // cameraWidth; with cameraWidth 480 and scale 1.5, width 320 is drawn as 480.
        img_header.setWidth(cameraWidth / scale);
        // Uses the scaled height so the header's top edge sits just under the banner.
        img_header.setPosition(0, cameraHeight - img_header.getHeight() * scale - game.bannerHeight);
        img_header.setScale(scale);
        img_header.setTouchable(Touchable.disabled);

        //Volume
        skin = new Skin();
        assetArray.add(skin);
        skin.addRegions(myAssetManager.getTextureAtlas("img/icon.txt"));
        btn_music = new WiggleButton(skin.getDrawable("ic_music"), null, skin.getDrawable("ic_music1"));
        btn_music.setTransform(true);
        btn_music.setScale(scale);
        // Music button sits 10 px in from the right edge, centred on half the header's unscaled
        // height.
        btn_music.setPosition(cameraWidth - btn_music.getWidth() - 10, cameraHeight - img_header.getHeight() / 2 - btn_music.getPrefHeight() / 2);

        btn_sound = new WiggleButton(skin.getDrawable("ic_sound"), null, skin.getDrawable("ic_sound1"));
        btn_sound.setTransform(true);
        btn_sound.setScale(scale);
        // Sound button sits 20 px left of the music button, on the same vertical centre.
        btn_sound.setPosition(btn_music.getX() - btn_sound.getWidth() - 20, cameraHeight - img_header.getHeight() / 2 - btn_sound.getPrefHeight() / 2);

        //Play
        skin = new Skin();
        assetArray.add(skin);
        skin.addRegions(myAssetManager.getTextureAtlas("animation/play.txt"));
        btn_play = new ImageButton(skin.getDrawable("dc_arrow_right"), skin.getDrawable("dc_arrow_right_at"));
        btn_play.setTransform(true);
        // Drawn at twice the screen scale around its centre; the position below centres the
        // unscaled bounds, so growing about the centre keeps it in the middle of the screen.
        btn_play.setScale(scale * 2);
        btn_play.setOrigin(btn_play.getWidth() / 2, btn_play.getHeight() / 2);
        game.maingroup.addActor(btn_play);
        btn_play.setPosition(cameraWidth / 2 - btn_play.getWidth() / 2, cameraHeight / 2 - btn_play.getHeight() / 2);

        //Score
        Label.LabelStyle labelStyle = new Label.LabelStyle(myAssetManager.getBitmapFont("font/banhmi.fnt"), Color.WHITE);
        lb_title_score = new Label("Score", labelStyle);
        // Left-aligned 20 px from the edge and centred vertically in the header band below the
        // banner.
        lb_title_score.setPosition(20, cameraHeight - game.bannerHeight - img_header.getHeight() / 2 - lb_title_score.getPrefHeight() / 2);
        lb_title_score.setTouchable(Touchable.disabled);
        game.maingroup.addActor(lb_title_score);

        lb_score = new Label(String.valueOf(score), labelStyle);
        lb_score.setAlignment(Align.left);
        // Placed 10 px below the title label.
        lb_score.setPosition(20, lb_title_score.getY() - 10 - lb_score.getPrefHeight());
        lb_score.setTouchable(Touchable.disabled);
        game.maingroup.addActor(lb_score);

        // Made directly rather than through the asset manager, so it is filtered by hand and kept
        // in assetArray with the skins.
        texture = new Texture("img/loading.png");
        game.myAssetManager.setFilter(texture);
        assetArray.add(texture);
        img_loading = new Image(texture);
        img_loading.setPosition(cameraWidth / 2 - img_loading.getWidth() / 2, cameraHeight / 2 - img_loading.getHeight() / 2);
        img_loading.setScale(scale * 0.5f);
        img_loading.setOrigin(img_loading.getWidth() / 2, img_loading.getHeight() / 2);
        // rotateBy with no duration is instant, so forever applies it once per frame: 10 degrees
        // clockwise per frame, or 600 degrees per second at 60 fps.
        RepeatAction repeatAction = Actions.forever(Actions.rotateBy(-10));
        img_loading.addAction(repeatAction);
    }

    void createSkill() {
        // These skill groups go on the stage, not maingroup, so clearing maingroup does not remove
        // them; hide() removes each one explicitly.
        firegroup = new Group();
        firegroup.setSize(1, 1);
        game.stage.addActor(firegroup);

        groupNumberSkilFire = new Group();
        game.stage.addActor(groupNumberSkilFire);

        //Ads
        skin = new Skin();
        assetArray.add(skin);
        skin.addRegions(myAssetManager.getTextureAtlas("img/adver.txt"));
        btn_ad = new WiggleButton(skin.getDrawable("ad"), skin.getDrawable("ad1"), null);
        btn_ad.setTransform(true);

        icegroup = new Group();
        icegroup.setSize(1, 1);
        game.stage.addActor(icegroup);

        spineIce = new Spine(game, "game", "ICEICON", "animation", 0.5f * scale, 81, 33, true);
        // Offsets the position by (1 - scale) times the origin so the scaled icon lands where
        // intended; for example, with scale 0.5 and originX 81, x is 5 - 40.5 = -35.5.
        spineIce.setPosition(5 - (1 - spineIce.scale) * spineIce.getOriginX(), game.bannerHeight + 100 - (1 - spineIce.scale) * spineIce.getOriginY());
        addToDispose(spineIce);

        ice = new Ice(game, "img/ice1.png", "img/ice.png", spineIce, icegroup);
        ice.setPosition(7 - (1 - spineIce.scale) * 81, game.bannerHeight + 100 - (1 - spineIce.scale) * 66 / 2);
        ice.setScale(spineIce.scale);
        ice.setOrigin(81, 33);
        game.maingroup.addActor(ice);
        // Starts at the 100 threshold the listener checks, so the first ice touch works at once.
        ice.charge = 100;

        skillicegroup = new Group();
        skillicegroup.setTouchable(Touchable.disabled);
        game.stage.addActor(skillicegroup);

        skillfree_group = new Group();
        skillfree_group.setSize(game.cameraWidth, game.cameraHeight);
        skillfree_group.setTransform(true);
        skillfree_group.setTouchable(Touchable.disabled);
        game.stage.addActor(skillfree_group);

        spineIce.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // addActor moves ice to the end of maingroup's children, bringing it to the front
                // whether or not it fires.
                game.maingroup.addActor(ice);
                isShockwave = true;
                // The skill fires only at full charge; below 100 the touch is passed on with no
                // effect, and firing resets the charge to 0.
                if (ice.charge >= 100) {
                    ice.charge = 0;
                    skillicegroup.setTouchable(Touchable.disabled);
                } else {
                    return super.touchDown(event, x, y, pointer, button);
                }
                ColdAirAnimation coldAirAnimation = new ColdAirAnimation(coldAirFrames);
                coldAirAnimation.setPosition(game.cameraWidth / 2 - coldAirAnimation.getWidth() / 2, game.cameraHeight / 2 - coldAirAnimation.getHeight() / 2);
                coldAirAnimation.setListtenner(new ColdAirAnimation.ColdAirListenner() {
                    @Override
                    public void onHalf() {
                        // At the midpoint of the cold-air animation, spawning switches to freeze
                        // mode and every rat and hedgehog in bodygroup is marked for ice.
                        createRat.isfreezemode = true;
                        if (bodygroup != null && bodygroup.hasChildren()) {
                            Iterator<Actor> iterator = bodygroup.getChildren().iterator();
                            while (iterator.hasNext()) {
                                Actor actor = iterator.next();
                                if (actor instanceof Rat) {
                                    Rat rat = (Rat) actor;
                                    rat.isaddice = true;
                                    // An eating rat is taken off the cheese's count; the > 0 guard
                                    // keeps numRat from going negative.
                                    if (cheese.numRat > 0) {
                                        if (rat.iseating) cheese.numRat--;
                                    }
                                } else if (actor instanceof Hedgehog) {
                                    Hedgehog hedgehog = (Hedgehog) actor;
                                    hedgehog.isfreeze = true;
                                    hedgehog.isaddice = true;

                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                game.maingroup.addActor(coldAirAnimation);
                return super.touchDown(event, x, y, pointer, button);
            }

        });
        skillfire_group = new Group();
        skillfire_group.setTouchable(Touchable.disabled);

        iconSkillRandom = new IconSkillRandom(game);
        iconSkillRandom.setPosition(0, game.bannerHeight + 195);
        game.maingroup.addActor(iconSkillRandom);
        // The ad button sits at x 21.5, overlapping the top of the random-skill icon by 10 px.
        btn_ad.setPosition(21.5f, iconSkillRandom.getY() + iconSkillRandom.getHeight() - 10);

        btn_ad.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only acts while playing: the game is paused before the reward video is
                // requested, so a second click during the video does nothing.
                if (game.gameState == MyGame.GameState.isPlaying) {
                    game.gameState = MyGame.GameState.isPause;
                    game.leaderboard.ads_RewardVideo_Show();
                }
            }
        });

        groupSkillFire = new GroupSkillFire(game);
        groupSkillElectric = new GroupSkillElectric(game);
        // The random-skill icon receives both skill groups it can choose between.
        iconSkillRandom.setSkill(groupSkillElectric, groupSkillFire);
    }

    public void initgame() {
        // A new spawner is made on each play press and added to bodygroup with the other play
        // actors.
        createRat = new CreateRat(this);
        bodygroup.addActor(createRat);
        createSkill();

        bomgroup = new Group();
        bomgroup.setSize(1, 1);
        game.stage.addActor(bomgroup);

        spineBomb = new Spine(game, "game", "BOMB", "animation", 0.5f * scale, 61, 57, true);
        spineBomb.setPosition(10 - (1 - spineBomb.scale) * spineBomb.getOriginX(), game.bannerHeight + 20 - (1 - spineBomb.scale) * spineBomb.getOriginY());
        addToDispose(spineBomb);

        cheese = new Cheese(this);
        // nextInt(400) + 100 puts the cheese at an x from 100 to 499, with y fixed at 20.
        cheese.setPosition(new Random().nextInt(400) + 100, 20);
        bodygroup.addActor(cheese);

        bomb = new Bomb(game, "img/bomb1.png", "img/bomb.png", spineBomb, bomgroup);
        bomb.setPosition(10 - (1 - spineBomb.scale) * 61, game.bannerHeight + 20 - (1 - spineBomb.scale) * 115 / 2);
        bomb.setScale(spineBomb.scale);
        bomb.setOrigin(61, 57);
        game.maingroup.addActor(bomb);
        // Starts at the 84 threshold checked below, so the bomb can be used at once.
        bomb.charge = 84;

        spineBomb.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Brings the bomb to the front of maingroup on each touch, whether or not it
                // fires.
                game.maingroup.addActor(bomb);
                // Fires only at full charge, resets the charge to 0, and then hits every actor in
                // bodygroup.
                if (bomb.charge >= 84) {
                    bomb.charge = 0;
                    myAssetManager.playSoundBoom();
                    if (bodygroup != null && bodygroup.hasChildren()) {
                        // Iterates a copy of the children, so actors added or removed from
                        // bodygroup during the blast do not disturb the loop.
                        Iterator<Actor> iterator = new Array<Actor>(bodygroup.getChildren()).iterator();
                        while (iterator.hasNext()) {
                            Actor actor = iterator.next();
                            // Branch order matters: an actor that is a DynamicActor takes only the
                            // first branch.
                            if (actor instanceof DynamicActor) {
                                DynamicActor dynamicActor = (DynamicActor) actor;
                                dynamicActor.collisionBoom();
                            } else if (actor instanceof Rat) {
                                Rat rat = (Rat) actor;
                                rat.die = true;
                                rat.setTouchable(Touchable.disabled);
                                rat.isfreeze = false;
                                rat.israthat = false;
                                rat.isbreak = false;
                                rat.clearActions();
                                // The freeze-mode check keeps an eating rat from being taken off
                                // the cheese count twice, because the ice skill already did so
                                // when freeze mode began.
                                if (cheese.numRat > 0) if (rat.iseating && !createRat.isfreezemode) cheese.numRat--;
                                rat.setratbomb();
                                rat.isnuclear = true;
                            } else if (actor instanceof Hedgehog) {
                                Hedgehog hedgehog = (Hedgehog) actor;
                                hedgehog.die = true;
                                hedgehog.clearActions();
                            }
                        }
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Set last, after every control exists, because render() and the ad listener act on the
        // playing state.
        game.gameState = MyGame.GameState.isPlaying;
    }

    void createAtlas() {
        textureAtlas_rat = myAssetManager.manager.get("animation/rat0.txt");
        textureAtlasDie = myAssetManager.manager.get("animation/die0.txt");
        textureAtlasHeg = myAssetManager.manager.get("animation/hedgehog.txt");
        textureAtlasBlood = myAssetManager.manager.get("animation/blood.txt");
        textureAtlasDieBomb = myAssetManager.manager.get("animation/bomb.txt");
        // touchVariant (0 to 4) picks one of touch0..touch4 for the whole screen. The touch
        // listeners test it to tune variants 1 and 3.
        touchVariant = new Random().nextInt(5);
        // The chosen variant only changes which atlas file is fetched; each touch0 to touch4 file
        // must be loaded beforehand.
        textureAtlasTouch = game.myAssetManager.manager.get("animation/touch" + touchVariant + ".txt");
        textureNewRecord = myAssetManager.getTexture("img/newscore.png");
        game.myAssetManager.setFilter(textureAtlas_rat);
        game.myAssetManager.setFilter(textureAtlasDie);
        game.myAssetManager.setFilter(textureAtlasHeg);
        game.myAssetManager.setFilter(textureAtlasBlood);
        game.myAssetManager.setFilter(textureAtlasDieBomb);
        game.myAssetManager.setFilter(textureAtlasTouch);
        // Collects regions f0 to f85 in order for the cold-air animation; findRegion returns null
        // for a missing name, and that null would be added as a frame.
        coldAirFrames = new Array<TextureRegion>();
        taColdAir = game.myAssetManager.manager.get("skills/freaze/f1.atlas", TextureAtlas.class);
        game.myAssetManager.setFilter(taColdAir);
        for (int i = 0; i < 86; i++) {
            TextureRegion textureRegion = taColdAir.findRegion("f" + i);
            coldAirFrames.add(textureRegion);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // A non-null btn_ad means initgame() has run, so cheese is already set. While all
        // conditions hold, the button is re-added each frame, which keeps it on top; otherwise it
        // is taken off screen.
        if (btn_ad != null && game.leaderboard.ads_RewardVideo_IsLoaded() && numskillfire == 0 && cheese.isshowad) {
            game.maingroup.addActor(btn_ad);
        } else {
            if (btn_ad != null && btn_ad.hasParent()) btn_ad.remove();
        }
        if (lb_score != null) {
            // Refreshes the label text from score on every frame.
            lb_score.setText(String.valueOf(score));
        }
    }


    @Override
    public void hide() {
        if (!isranking) {
            // Clears maingroup first and then removes the stage-level groups one by one, because
            // those are not children of maingroup.
            game.maingroup.clearChildren();
            if (bomgroup != null) bomgroup.remove();
            if (firegroup != null) firegroup.remove();
            if (icegroup != null) icegroup.remove();
            if (skillfire_group != null) skillfire_group.remove();
            if (skillicegroup != null) skillicegroup.remove();
            if (skillfree_group != null) skillfree_group.remove();
            if (groupNumberSkilFire != null) groupNumberSkilFire.remove();
            dispose();
        }
        if (body != null) game.world.destroyBody(body);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Drops maingroup's listeners, including the touch listener that holds this screen, so a
        // later screen does not inherit them.
        game.maingroup.clearListeners();
        // Set to null after disposal so a second dispose() skips it.
        if (game.frameBuffer != null) {
            game.frameBuffer.dispose();
            game.frameBuffer = null;
        }
        if (tbg != null) {
            tbg.dispose();
            tbg = null;
        }
        // Covers a dispose() that lands mid-crossfade, when the incoming texture has not yet been
        // promoted to tbg.
        if (tbgnext != null) {
            tbgnext.dispose();
            tbgnext = null;
        }
        game.spineManager.clear();
    }


    public void addlistenerButton() {
        if (game.maingroup != null) {
            // Listens on maingroup itself, so every touch anywhere in the play area spawns a touch
            // effect centred on the point touched.
            game.maingroup.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (textureAtlasTouch != null) {
                        // The touch-down effect is kept in the touch field, while drag effects are
                        // local and use the true flag.
                        touch = new Touch(PlayScreen.this, textureAtlasTouch, false);
                        if (touchVariant == 1) touch.setScale(0.7f);
                        if (touchVariant == 3) touch.animation.setFrameDuration(0.04f);
                        game.maingroup.addActor(touch);
                        touch.setPosition(x - touch.getWidth() / 2, y - touch.getHeight() / 2);
                    }
                    pos_x = x;
                    pos_y = y;
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);
                    // Adds the frame time once per drag event as a rough measure of how long a
                    // drag has lasted; touchUp resets it to 0.
                    time += Gdx.graphics.getDeltaTime();
                    if (textureAtlasTouch != null) {
                        Touch touch = new Touch(PlayScreen.this, textureAtlasTouch, true);
                        if (touchVariant == 1) touch.setScale(0.7f);
                        if (touchVariant == 3) touch.animation.setFrameDuration(0.04f);
                        game.maingroup.addActor(touch);
                        touch.setPosition(x - touch.getWidth() / 2, y - touch.getHeight() / 2);
                    }

                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    time = 0;
                }

            });
        }
        if (btn_play != null) {
            btn_play.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // initgame() runs on the first press and the button is then removed, so one
                    // show() starts one game.
                    initgame();
                    btn_play.remove();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
        if (btn_music != null) {
            btn_music.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
        if (btn_sound != null) {
            btn_sound.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);

                }
            });
        }
    }

    /**
     * Position of the last touch-down and the running drag time, both written by the maingroup
     * listener.
     */
    float pos_x, pos_y, time;

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Places an ice-break effect at the character's origin point in its parent's coordinates,
     * sized by the character's x-scale, and adds it to bodygroup so it draws with the play actors.
     */
    public void createIcebreak(MyCharactor dynamicActor) {
        IceBreak iceBreak = new IceBreak(taFreeze_IceBreak, new Vector2(dynamicActor.getX() + dynamicActor.getOriginX(), dynamicActor.getY() + dynamicActor.getOriginY()), dynamicActor.getScaleX());
        bodygroup.addActor(iceBreak);
    }
}
