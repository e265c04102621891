/*
 * Runs one level of a mouse-tapping game on a scene2d stage. init loads the texture atlases and
 * builds the cheese, the skill icons and the touch effect. play resets the level data and puts the
 * cheese on stage. onUpdate, while the game state is isPlaying, spawns monsters from LevelData on
 * a timer unless freeze mode is on; spawned monsters live in the shared monsters list. Deaths come
 * back through onMonsterDead, which adds score and counts bad monsters down to win, while over and
 * win tear down the scene and hand a DialogEndGame to the subclass; init must run before play.
 */
package com.pririvia.baychuot.map;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.actors.Bomb;
import com.pririvia.baychuot.actors.Ice;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.animation.Spine;
import com.pririvia.baychuot.map.LevelData.LevelData;
import com.pririvia.baychuot.map.LevelData.MonsterData;
import com.pririvia.baychuot.map.LevelData.MonsterType;
import com.pririvia.baychuot.map.Monster.Hedgehog;
import com.pririvia.baychuot.map.Monster.Monster;
import com.pririvia.baychuot.map.Monster.MouseBoom;
import com.pririvia.baychuot.map.Monster.MouseLevel1;
import com.pririvia.baychuot.map.Monster.MouseLevel2;
import com.pririvia.baychuot.map.Monster.MouseLevel3;
import com.pririvia.baychuot.map.Monster.MouseMother;
import com.pririvia.baychuot.skills.electrics.GroupSkillElectric;
import com.pririvia.baychuot.skills.fire.GroupSkillFire;
import com.pririvia.baychuot.skills.freeze.ColdAirAnimation;
import com.pririvia.baychuot.skills.icons.IconSkillRandom;

import java.util.ArrayList;

/**
 * Subclasses supply onEndGame and onUpdateScore, which are the only outputs of the level's result
 * and running score.
 */
public abstract class PlayManager {
    public PunchRat game;
    public int level = 1;
    public int score = 0;
    /**
     * Levels above this reuse the level file for maxLevel, made harder in readLevelData.
     */
    public static int maxLevel = 20;
    public LevelData levelData;
    public Group groupMain;
    public Cheese cheese;
    public Label labelTotalMouse;
    public Label.LabelStyle labelStyleUpScore;
    /**
     * Set true halfway through the cold-air animation; while it holds, onUpdate spawns nothing and
     * counts timeFreeze up to 5 seconds before clearing it.
     */
    public boolean isFreezeMode = false;
    public DialogEndGame dialogEndGame;
    public IconSkillRandom iconSkillRandom;
    public GroupSkillElectric groupSkillElectric;
    public GroupSkillFire groupSkillFire;
    Bomb iconBomb;
    Spine iconBombSpine;
    Ice iconIce;
    Spine iconIceSpine;


    /**
     * Only stores the game and level; no assets, groups or level data exist until init and play
     * run.
     */
    public PlayManager(PunchRat game, int level) {
        this.game = game;
        this.level = level;
        score = 0;

    }

    public Group groupBody, groupIconSkill;

    public TextureAtlas ta, taBoom, taHedgehog, taMouseBoom, taFreeze_IceBreak;
    public TextureAtlas taColdAir;
    public TextureRegion trFreeze;
    public TextureAtlas taTouch;
    public Array<TextureRegion> trColdAirs;
    public ArrayList<TextureAtlas> taMouses, taMousesLevel2, taMousesLevel3, taMouses_Fat, taMousesLevel2_Fat, taMousesLevel3_Fat, taDies, taTouchs;


    /**
     * The stored groups are used later by spawning, touch effects, score popups and teardown, so
     * this must run before play, resetData or any skill tap.
     */
    public void init(final Group groupBody, Group groupMain, Group groupIconSkill, Label labelTotalMouse) {
        this.groupBody = groupBody;
        this.groupMain = groupMain;
        this.groupIconSkill = groupIconSkill;
        this.labelTotalMouse = labelTotalMouse;
        score = 0;
        game.gameState = MyGame.GameState.isInit;
        // The same style is shared by every score popup made in addScore.
        labelStyleUpScore = new Label.LabelStyle(game.myAssetManager.getBitmapFont("Baloo55.ttf"), Color.WHITE);

        ta = game.myAssetManager.getTextureAtlas_PunchMouseImages();
        taBoom = game.myAssetManager.getTextureAtlas("animation/bomb.txt");
        taFreeze_IceBreak = game.myAssetManager.getTextureAtlas("skills/freaze/icebreak.atlas");
        trFreeze = new TextureRegion(game.myAssetManager.getTexture("skills/freaze/freaze.png"));

        taHedgehog = game.myAssetManager.getTextureAtlas("animation/hedgehog.txt");
        taMouseBoom = game.myAssetManager.getTextureAtlas("animation/ratbomb.txt");
        trColdAirs = new Array<TextureRegion>();
        taColdAir = game.myAssetManager.getTextureAtlas("skills/freaze/f1.atlas");
        // Loads cold-air frames f0 through f85 in order; the list is handed to each
        // ColdAirAnimation created by the ice skill.
        for (int f = 0; f < 86; f++) {
            trColdAirs.add(taColdAir.findRegion("f" + f));
        }

        taMouses = new ArrayList<TextureAtlas>();
        taMouses_Fat = new ArrayList<TextureAtlas>();
        taDies = new ArrayList<TextureAtlas>();
        taTouchs = new ArrayList<TextureAtlas>();
        // Five variants, indexed 0 to 4, of each kind; addTouchAnimation picks a touch atlas with
        // MathUtils.random(4), which includes 4, so every index in range can be chosen.
        for (int i = 0; i < 5; i++) {
            taMouses.add(game.myAssetManager.getTextureAtlas("animation/rat" + i + ".txt"));
            taMouses_Fat.add(game.myAssetManager.getTextureAtlas("animation/fat" + i + ".txt"));
            taDies.add(game.myAssetManager.getTextureAtlas("animation/die" + i + ".txt"));
            taTouchs.add(game.myAssetManager.getTextureAtlas("animation/touch" + i + ".txt"));

        }
        // The level-2 lists hold two atlases each and the level-3 lists three, so each normal list
        // has the same length as its fat counterpart.
        taMousesLevel2 = new ArrayList<TextureAtlas>();
        taMousesLevel2.add(game.myAssetManager.getTextureAtlas("animation/ratgreenhat.txt"));
        taMousesLevel2.add(game.myAssetManager.getTextureAtlas("animation/rat3.txt"));

        taMousesLevel2_Fat = new ArrayList<TextureAtlas>();
        taMousesLevel2_Fat.add(game.myAssetManager.getTextureAtlas("animation/fatrathat.txt"));
        taMousesLevel2_Fat.add(game.myAssetManager.getTextureAtlas("animation/fat3.txt"));


        taMousesLevel3 = new ArrayList<TextureAtlas>();
        taMousesLevel3.add(game.myAssetManager.getTextureAtlas("animation/rathat.txt"));
        taMousesLevel3.add(game.myAssetManager.getTextureAtlas("animation/ratbreak.txt"));
        taMousesLevel3.add(game.myAssetManager.getTextureAtlas("animation/rat0.txt"));

        taMousesLevel3_Fat = new ArrayList<TextureAtlas>();
        taMousesLevel3_Fat.add(game.myAssetManager.getTextureAtlas("animation/fatrathat.txt"));
        taMousesLevel3_Fat.add(game.myAssetManager.getTextureAtlas("animation/fatbreakhat.txt"));
        taMousesLevel3_Fat.add(game.myAssetManager.getTextureAtlas("animation/rat0.txt"));


        // The cheese's game-over callback is routed to over, so losing is driven by the cheese
        // rather than by this class.
        cheese = new Cheese(game.myAssetManager) {
            @Override
            public void onGameOver() {
                over();
            }
        };
        // Centred horizontally on the camera width and placed on the bottom edge.
        cheese.setPosition(game.cameraWidth / 2f - cheese.getWidth() / 2f, 0);
        initSkill();
        addTouchAnimation();
    }

    public void initSkill() {
        // The spine is positioned so that, after scaling about its origin, its corner lands near
        // (10, bannerHeight + 20); with a scale of 0.5 and originX 61, x = 10 - 0.5 * 61 = -20.5.
        iconBombSpine = new Spine(game, "game", "BOMB", "animation", game.scale * 0.5f, 61f, 57f, true);
        iconBombSpine.setPosition(10 - (1 - iconBombSpine.scale) * iconBombSpine.getOriginX(), game.bannerHeight + 20 - (1 - iconBombSpine.scale) * iconBombSpine.getOriginY());
        iconBomb = new Bomb(game, "img/bomb1.png", "img/bomb.png", iconBombSpine, game.maingroup);
        // The bomb actor is placed with the same scale-compensating offsets so it lines up with
        // the spine it wraps.
        iconBomb.setPosition(10 - (1 - iconBombSpine.scale) * 61f, game.bannerHeight + 20 - (1 - iconBombSpine.scale) * 115f / 2f);
        iconBomb.setScale(iconBombSpine.scale);
        iconBomb.setOrigin(61f, 57f);
        // Starting at 84, the threshold the tap handler checks, makes the bomb usable as soon as
        // the level starts.
        iconBomb.charge = 84f;
        iconBombSpine.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The work is deferred through postRunnable, as spawning is, so the blast runs on
                // the render thread between frames rather than inside input handling.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The bomb actor is added on every tap, charged or not.
                        groupIconSkill.addActor(iconBomb);
                        // Only a full charge fires: the charge drops to 0 and the spine stops
                        // taking touches, so repeated taps cannot blast again. Exceptions from
                        // boom are printed and swallowed so the runnable still completes.
                        if (iconBomb.charge >= 84f) {
                            iconBombSpine.setTouchable(Touchable.disabled);
                            iconBomb.charge = 0;
                            game.myAssetManager.playSoundBoom();
                            try {
                                boom();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Returning the ClickListener result keeps its normal press tracking.
                return super.touchDown(event, x, y, pointer, button);

            }
        });
        // Same scale-compensated placement as the bomb, 80 units higher, around origin (81, 33).
        iconIceSpine = new Spine(game, "game", "ICEICON", "animation", game.scale * 0.5f, 81f, 33f, true);
        iconIceSpine.setPosition(5 - (1 - iconIceSpine.scale) * iconIceSpine.getOriginX(), game.bannerHeight + 100 - (1 - iconIceSpine.scale) * iconIceSpine.getOriginY());
        iconIce = new Ice(game, "img/ice1.png", "img/ice.png", iconIceSpine, groupMain);
        iconIce.setPosition(7 - (1 - iconIceSpine.scale) * 81f, game.bannerHeight + 100 - (1 - iconIceSpine.scale) * 33f);
        iconIce.setScale(iconIceSpine.scale);
        iconIce.setOrigin(81f, 33f);
        // Starts at the threshold of 100, so the ice skill is ready at level start.
        iconIce.charge = 100f;
        iconIceSpine.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        groupIconSkill.addActor(iconIce);
                        // Below a full charge the tap only adds the icon and returns, with no
                        // animation.
                        if (iconIce.charge >= 100f) {
                            iconIce.charge = 0;
                            iconIceSpine.setTouchable(Touchable.disabled);
                        } else {
                            return;
                        }
                        // The cold-air animation is centred on the camera; freeze starts at its
                        // halfway callback, not when it is added, and onFinish does nothing
                        // because onUpdate ends freeze after 5 seconds.
                        ColdAirAnimation coldAirAnimation = new ColdAirAnimation(trColdAirs);
                        coldAirAnimation.setPosition(game.cameraWidth / 2f - coldAirAnimation.getWidth() / 2f, game.cameraHeight / 2f - coldAirAnimation.getHeight() / 2f);
                        coldAirAnimation.setListtenner(new ColdAirAnimation.ColdAirListenner() {
                            @Override
                            public void onHalf() {
                                isFreezeMode = true;
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                        groupIconSkill.addActor(coldAirAnimation);
                    }
                });
                return super.touchDown(event, x, y, pointer, button);

            }
        });
        // Placed above the bomb and ice icons on the left side.
        iconSkillRandom = new IconSkillRandom(game);
        iconSkillRandom.setPosition(0, game.bannerHeight + 195);


        groupSkillElectric = new GroupSkillElectric(game);//must init before add icon
        groupSkillFire = new GroupSkillFire(game);


        // Both skill groups are passed to the random icon, which is why they are built just above.
        iconSkillRandom.setSkill(groupSkillElectric, groupSkillFire);
    }


    /**
     * The level file is read before the skill flags are checked because those flags come from the
     * freshly loaded levelData; score and freeze mode are cleared so a replay starts clean.
     */
    public void resetData() {
        cheese.resetData();
        score = 0;
        isFreezeMode = false;
        readLevelData();
        if (levelData.skillBoom) {
            groupIconSkill.addActor(iconBomb);
        }
        if (levelData.skillIce) {
            groupIconSkill.addActor(iconIce);
        }
        if (levelData.skillRandom) {
            groupMain.addActor(iconSkillRandom);
        }
    }

    /**
     * Sets isPlaying last, so onUpdate starts spawning only once data and cheese are in place.
     */
    public void play() {
        resetData();
        groupBody.addActor(cheese);
        game.gameState = MyGame.GameState.isPlaying;
    }

    /**
     * Deferred so teardown does not happen during the current frame's actor processing. Clearing
     * groupBody removes the cheese, monsters, popups and touch effects at once before the end
     * dialog is added.
     */
    public void over() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.gameState = MyGame.GameState.isOver;
                groupBody.clear();
                removeSkill();
                dialogEndGame = new DialogEndGame(PlayManager.this);
                groupBody.addActor(dialogEndGame);
                onEndGame(dialogEndGame);
            }
        });
    }

    /**
     * Same teardown as over, differing only in the isWin state set before the dialog is built.
     */
    public void win() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.gameState = MyGame.GameState.isWin;
                groupBody.clear();
                removeSkill();
                dialogEndGame = new DialogEndGame(PlayManager.this);
                groupBody.addActor(dialogEndGame);
                onEndGame(dialogEndGame);
            }
        });
    }

    /**
     * Countdown to the next spawn; starting at 0 means the first playing frame with a positive
     * delta spawns at once.
     */
    float delayMonter = 0;
    /**
     * Seconds spent in freeze mode; compared with 5 in onUpdate.
     */
    float timeFreeze = 0;

    /**
     * Countdown between mouse sounds, reset to 0.5 seconds.
     */
    float timesound = 0;

    /**
     * Does nothing unless the state is isPlaying, so after over or win no spawning, sound or
     * cleanup happens. Example: with delayMonster 1.5 and a delta of 0.016, a monster spawns about
     * every 94 frames; the timer is reset to delayMonster rather than having it added, so any
     * overshoot is dropped.
     */
    public void onUpdate(float delta) {
        if (game.gameState == MyGame.GameState.isPlaying) {

            if (isFreezeMode) {
                timeFreeze += delta;
            } else {
                delayMonter -= delta;
                if (delayMonter < 0) {
                    delayMonter = levelData.delayMonster;
                    // A null from getMonter is allowed; addMonter then adds nothing.
                    addMonter(levelData.getMonter());

                }
            }


            // Checked on every playing frame; timeFreeze only grows in freeze mode and is reset to
            // 0 when freeze ends, so each freeze lasts about 5 seconds.
            if (timeFreeze >= 5f) {
                timeFreeze = 0;
                isFreezeMode = false;

            }


            // Plays a mouse sound about twice a second whenever the level is playing, frozen or
            // not.
            timesound -= delta;
            if (timesound < 0) {
                timesound = 0.5f;
                game.myAssetManager.playSoundMouse();

            }

            //remove monster
            removeMonters();


        }

    }

    /**
     * Builds the monster class matching the data's type, gives it a uniform random speed between
     * minSpeed and maxSpeed, records it in monsters and puts it on groupBody. Null data or a type
     * not listed adds nothing. Posting keeps the list and scene changes on the render thread.
     */
    public void addMonter(final MonsterData monsterData) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (monsterData != null) {
                    if (monsterData.type.equals(MonsterType.MouseLevel1)) {

                        MouseLevel1 mouseRed = new MouseLevel1(PlayManager.this, monsterData);
                        mouseRed.setSpeed(MathUtils.random(monsterData.minSpeed, monsterData.maxSpeed));
                        monsters.add(mouseRed);
                        groupBody.addActor(mouseRed);
                    } else if (monsterData.type.equals(MonsterType.MouseLevel2)) {

                        MouseLevel2 mouseLevel2 = new MouseLevel2(PlayManager.this, monsterData);
                        mouseLevel2.setSpeed(MathUtils.random(monsterData.minSpeed, monsterData.maxSpeed));
                        monsters.add(mouseLevel2);
                        groupBody.addActor(mouseLevel2);

                    } else if (monsterData.type.equals(MonsterType.MouseLevel3)) {

                        MouseLevel3 mouseLevel3 = new MouseLevel3(PlayManager.this, monsterData);
                        mouseLevel3.setSpeed(MathUtils.random(monsterData.minSpeed, monsterData.maxSpeed));
                        monsters.add(mouseLevel3);
                        groupBody.addActor(mouseLevel3);
                    } else if (monsterData.type.equals(MonsterType.MouseMother)) {

                        MouseMother mouseMother = new MouseMother(PlayManager.this, monsterData);
                        mouseMother.setSpeed(MathUtils.random(monsterData.minSpeed, monsterData.maxSpeed));
                        monsters.add(mouseMother);
                        groupBody.addActor(mouseMother);
                    } else if (monsterData.type.equals(MonsterType.Hedgehog)) {

                        Hedgehog hedgehog = new Hedgehog(PlayManager.this, monsterData);
                        hedgehog.setSpeed(MathUtils.random(monsterData.minSpeed, monsterData.maxSpeed));
                        monsters.add(hedgehog);
                        groupBody.addActor(hedgehog);

                    } else if (monsterData.type.equals(MonsterType.MouseBoom)) {

                        MouseBoom mouseBoom = new MouseBoom(PlayManager.this, monsterData);
                        mouseBoom.setSpeed(MathUtils.random(monsterData.minSpeed, monsterData.maxSpeed));
                        monsters.add(mouseBoom);
                        groupBody.addActor(mouseBoom);
                    }
                }
            }
        });

    }

    /**
     * Shared by spawning, pruning, boom and checkCollisionSmallBoom; entries stay until
     * removeMonters finds them dead.
     */
    public ArrayList<Monster> monsters = new ArrayList<Monster>();

    /**
     * Example: level 23 loads level20.json with dif = 3, so every monster entry gets minSpeed,
     * maxSpeed and total each raised by 15. Either branch ends by refreshing the counter label.
     */
    public void readLevelData() {
        Json json = new Json();
        if (level > maxLevel) {
            levelData = json.fromJson(LevelData.class, Gdx.files.internal(String.format("level/level%d.json", maxLevel)));
            int dif = level - maxLevel;
            for (MonsterData monsterData : levelData.monsters) {
                monsterData.minSpeed = monsterData.minSpeed + 5 * dif;
                monsterData.maxSpeed = monsterData.maxSpeed + 5 * dif;
                monsterData.total = monsterData.total + 5 * dif;
            }
            // The bad-monster count is taken after the totals are raised, so every bad monster
            // that will spawn counts toward the win.
            totalBadMonter = levelData.countBadMonter();
        } else {
            // Levels up to maxLevel load their own file unchanged.
            levelData = json.fromJson(LevelData.class, Gdx.files.internal(String.format("level/level%d.json", level)));
            totalBadMonter = levelData.countBadMonter();
        }
        updateTotalbadMonter();
    }

    /**
     * Every death adds a type-based score, from 10 for MouseLevel1 to 120 for Hedgehog; unlisted
     * types add nothing. Only deaths flagged isBad lower the counter, and win is called once it
     * falls below 1.
     */
    public void onMonsterDead(MonsterData monsterData, Vector2 point) {
        if (monsterData.type.equals(MonsterType.MouseLevel1)) {
            addScore(10, point);
        } else if (monsterData.type.equals(MonsterType.MouseLevel2)) {
            addScore(30, point);
        } else if (monsterData.type.equals(MonsterType.MouseLevel3)) {
            addScore(60, point);
        } else if (monsterData.type.equals(MonsterType.MouseBoom)) {
            addScore(60, point);
        } else if (monsterData.type.equals(MonsterType.MouseMother)) {
            addScore(90, point);
        } else if (monsterData.type.equals(MonsterType.Hedgehog)) {
            addScore(120, point);
        }
        if (monsterData.isBad) {
            totalBadMonter--;
            updateTotalbadMonter();
            if (totalBadMonter < 1) {
                win();
            }

        }
    }

    /**
     * Bad monsters still to be killed; set from the level data and decremented in onMonsterDead.
     */
    int totalBadMonter = 0;

    public void updateTotalbadMonter() {
        // Example: with 7 left the label reads "Mouse: 7".
        labelTotalMouse.setText(String.format("Mouse: %d", totalBadMonter));
    }

    public abstract void onEndGame(DialogEndGame dialogEndGame);

    public abstract void onUpdateScore(int score);

    /**
     * The total is clamped at 0, so a negative amount cannot push it below zero, and the clamped
     * total is saved for the level before the subclass hears of it.
     */
    public void addScore(int _score, Vector2 point) {
        score += _score;
        if (score < 0) {
            score = 0;
        }
        game.gameOption.setLevelScore(level, score);
        onUpdateScore(score);

        //popup score
        final Group groupScore = new Group();
        groupScore.setTransform(true);
        groupScore.setTouchable(Touchable.disabled);
        String scoreString = "";
        // Non-negative amounts get a leading plus sign, so 10 shows as "+10" and -20 as "-20".
        if (_score >= 0) {
            scoreString = "+" + String.valueOf(_score);
        } else {
            scoreString = String.valueOf(_score);
        }
        Label label = new Label(scoreString, labelStyleUpScore);
        groupScore.setSize(label.getPrefWidth(), label.getPrefHeight());
        groupScore.addActor(label);
        groupScore.setPosition(point.x - groupScore.getWidth() / 2, point.y - groupScore.getHeight() / 2);
        // The popup rises 100 units over 0.5 seconds and is then removed; in parallel, after 0.2
        // seconds, it fades to 0.1 alpha over 0.3 seconds, so both parts end together at 0.5
        // seconds.
        groupScore.addAction(Actions.parallel(
                Actions.sequence(Actions.moveTo(groupScore.getX(), groupScore.getY() + 100, 0.5f), Actions.removeActor()),
                Actions.delay(0.2F, Actions.alpha(0.1f, 0.3f))
        ));
        groupBody.addActor(groupScore);

    }

    /**
     * Each removal is null-checked, so this can run before initSkill has built the icons; it also
     * detaches groupIconSkill itself and clears the game's spine manager.
     */
    public void removeSkill() {
        if (iconBombSpine != null) {
            iconBombSpine.remove();
        }
        if (iconIceSpine != null) {
            iconIceSpine.remove();
        }
        if (iconSkillRandom != null) {
            iconSkillRandom.remove();
        }
        if (groupSkillElectric != null) {
            groupSkillElectric.remove();
        }
        if (groupSkillFire != null) {
            groupSkillFire.remove();
        }
        if (groupIconSkill != null) {
            groupIconSkill.remove();
        }
        game.spineManager.clear();

    }

    /**
     * Teardown here is only the skill removal.
     */
    public void dispose() {
        removeSkill();
    }

    /**
     * Blasts each live monster on the scene once; removeMonters takes the dead ones out later.
     */
    public void boom() {
        // Dead or detached monsters are skipped so each live monster on stage takes the blast
        // once.
        for (Monster monster : monsters) {
            if (!monster.isDead() && monster.hasParent()) monster.collisionBoom();
        }
    }

    /**
     * Every monster in the list gets the point, newest first, dead ones included; each monster
     * decides for itself whether it is hit.
     */
    public void checkCollisionSmallBoom(Vector2 screenPoint) {
        for (int i = monsters.size() - 1; i >= 0; i--) {
            Monster monster = monsters.get(i);
            monster.checkCollisionSmallBoom(screenPoint);
        }
    }

    /**
     * A random touch atlas is chosen on each press and kept in taTouch, so the effects left by a
     * drag reuse the press's atlas. Each effect plays once at 0.05 seconds a frame, is 128 by 128
     * centred on the touch, ignores input and removes itself when done.
     */
    public void addTouchAnimation() {
        groupBody.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                taTouch = taTouchs.get(MathUtils.random(4));
                Animation animationTouch = new Animation(0.05f, taTouch.getRegions());
                animationTouch.setPlayMode(Animation.PlayMode.NORMAL);
                AnimationActor animationActor = new AnimationActor(animationTouch, 128f, 128f);
                animationActor.setTouchable(Touchable.disabled);
                animationActor.F_SetRemoveAfterAnimate(true);
                animationActor.F_StartAnimation();
                animationActor.setPositionCenter(x, y);
                animationActor.setTouchable(Touchable.disabled);
                groupBody.addActor(animationActor);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // Relies on taTouch having been set by a press; a new effect is added for every
                // drag event.
                Animation animationTouch = new Animation(0.05f, taTouch.getRegions());
                animationTouch.setPlayMode(Animation.PlayMode.NORMAL);
                AnimationActor animationActor = new AnimationActor(animationTouch, 128f, 128f);
                animationActor.setTouchable(Touchable.disabled);
                animationActor.F_SetRemoveAfterAnimate(true);
                animationActor.F_StartAnimation();
                animationActor.setPositionCenter(x, y);
                animationActor.setTouchable(Touchable.disabled);
                groupBody.addActor(animationActor);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }


        });

    }

    /**
     * Walks backwards so removing by index does not shift the monsters still to be checked; each
     * dead monster leaves both the stage and the list.
     */
    public void removeMonters() {
        if (monsters != null && monsters.size() > 0) {
            for (int i = monsters.size() - 1; i >= 0; i--) {
                Monster monster = monsters.get(i);
                if (monster.isDead()) {
                    monster.remove();
                    monsters.remove(i);
                }
            }
        }
    }
}
