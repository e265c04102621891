/*
 * Root game object. It creates a Box2D world and a camera sized in physics units, steps the world
 * with a fixed time step every frame, and polls the asset manager until loading completes, then
 * switches to LoadingScreen. It also receives callbacks for ads closing, reward videos, EEA status
 * and a chosen birth date, and forwards the screen work through Gdx.app.postRunnable so it runs on
 * the render thread. Music is fetched lazily from the asset manager and follows the game option.
 * onDetectAge stores the age that GroupAge reads when Submit is pressed.
 */
package com.pririvia.baychuot;

import LantaRia.Scene2D.MyAssetManager;
import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.codeandweb.physicseditor.PhysicsShapeCache;
import com.pririvia.baychuot.actors.ShockWave;
import com.pririvia.baychuot.interfaces.Leaderboard;
import com.pririvia.baychuot.screen.LoadingScreen;
import com.pririvia.baychuot.screen.PlayLevelScreen;
import com.pririvia.baychuot.screen.PlayScreen;
import com.pririvia.baychuot.utils.Constans;

import java.util.Calendar;

public class PunchRat extends MyGame {
    public OrthographicCamera camera;
    public boolean isloadedAsset;
    ShockWave shockWave;
    Body body;
    Music music;
    /**
     * The camera's combined matrix scaled by game scale, copied once in onCreated and not
     * refreshed when the camera updates.
     */
    Matrix4 matrix4;
    public StretchViewport viewport;
    public World world;
    public FrameBuffer frameBuffer;
    Box2DDebugRenderer debugRenderer;
    static final float SCALE=0.05f;
    /**
     * One physics step simulates 1/60 s, and the world only ever advances in multiples of this.
     */
    static final float STEP_TIME=1f/60f;
    /**
     * Frame time not yet simulated. It is kept between frames and is below STEP_TIME whenever
     * stepWorld returns.
     */
    float accumulator = 0;
    static final int VELOCITY_ITERATIONS=6;
    static final int POSITION_ITERATIONS=2;
    /**
     * Whole years since the last chosen birth date. It is 0 until onDetectAge runs.
     */
    public int age;
    PhysicsShapeCache physicsShapeCache;
    /**
     * Cleared the first time manager.update() reports completion, so render switches to
     * LoadingScreen only once.
     */
    boolean waitingForAssets=true;

    public PunchRat(Leaderboard leaderboard) {
        super(leaderboard);
    }


    @Override
    public void onCreated() {
        camera = new OrthographicCamera();
        // The camera viewport is in physics units: the camera size divided by Constans.PPM.
        camera.setToOrtho(false, cameraWidth/ Constans.PPM,cameraHeight/ Constans.PPM);
        // Gravity is -9.8 on y, and the second argument lets resting bodies sleep.
        world =new World(new Vector2(0,-9.8f),true);
        matrix4=new Matrix4(camera.combined);
        matrix4.scale(scale,scale,0);
        waitingForAssets=true;
    }

    public void playMusic() {

        // If the track is not loaded yet, get throws, the exception is swallowed and music stays
        // null, so a later call tries again.
        try {
            if (music==null)
                music = myAssetManager.manager.get("music/music.mp3");
        }catch (Exception e){

        }

        if (gameOption.getMusic()&&music!=null) {
            // Skips tracks already playing, so repeated calls do not restart the music.
            if (!music.isPlaying()) {
                music.play();
                music.setLooping(true);
            }
        }
    }

    public void pauseMusic() {
        if(music!=null) {
            if (music.isPlaying())
                music.pause();
        }
    }


    @Override
    public void create() {
        super.create();
        debugRenderer=new Box2DDebugRenderer();
        // render checks this manager for null and polls its update each frame until it reports
        // completion.
        myAssetManager=new MyAssetManager(this);
        myAssetManager.loadTouch();
    }

    @Override
    public void KeyBackListenner() {
        // Only backKeyMode values 1 and 0 are handled; any other value returns with no effect. With 1, an
        // open ranking on PlayScreen is closed first; otherwise the game goes back to
        // LoadingScreen.
        if (backKeyMode==1) {
            if (getScreen() instanceof PlayScreen) {
                PlayScreen playScreen = (PlayScreen) getScreen();
                if (playScreen.rankingGroup != null) {
                    playScreen.rankingGroup.hide();
                    playScreen.rankingGroup = null;
                } else {
                    // Clears the shared main group before replacing the screen, so actors from the
                    // old screen are not carried over.
                    maingroup.clearChildren();
                    setScreen(new LoadingScreen(this));
                }
            } else {
                // Any screen other than PlayScreen goes straight back to LoadingScreen.
                maingroup.clearChildren();
                setScreen(new LoadingScreen(this));
            }
        } else {
            if (backKeyMode!=0)
            return;
            if (getScreen() instanceof LoadingScreen) {
                LoadingScreen menuScreen = (LoadingScreen) getScreen();
                if (menuScreen.rankingGroup != null) {
                    menuScreen.rankingGroup.hide();
                    menuScreen.rankingGroup = null;
                }
            }
        }
    }

    @Override
    public void render() {
        // The current screen renders before the camera update and the physics step.
        super.render();

        camera.update();
        // The world is stepped every frame, whatever the current screen.
        stepWorld();

        // Switch to the loading screen once the asset manager has finished
        if (waitingForAssets) {
            // Guards the first frames before create has built the asset manager.
            if (myAssetManager != null && myAssetManager.manager != null)
                if (myAssetManager.manager.update()) {
                    waitingForAssets=false;
                    setScreen(new LoadingScreen(this));
                }
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

    }

    // Fixed time step; frame time is capped at 0.25s and steps run until the accumulator is spent
    private void stepWorld() {
        float delta = Gdx.graphics.getDeltaTime();

        // The cap limits catch-up. A 1 s stall adds only 0.25 s, or about 15 steps.
        accumulator += Math.min(delta, 0.25f);

        // Example: a 0.02 s frame runs one step of 1/60 s and leaves about 0.0033 s for the next
        // frame; a 0.05 s frame runs three steps.
        while (accumulator >= STEP_TIME) {
            accumulator -= STEP_TIME;

            world.step(STEP_TIME, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        }
    }
    /**
     * Posted so the option change runs on the render thread.
     */
    public void addSkillFire() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                gameOption.addNumberSkillRandom(2);
            }
        });
    }

    public void onInterstitialClosed() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // On PlayScreen, the game-over buttons are shown only if both cheese and groupOver
                // exist. On PlayLevelScreen the screen handles it, and any other screen ignores
                // the callback.
                Screen screen = getScreen();
                if (screen instanceof PlayScreen) {
                    PlayScreen playScreen = (PlayScreen) screen;
                    if (playScreen.cheese != null) {
                        if (playScreen.cheese.groupOver != null) {
                            playScreen.cheese.groupOver.showButton();
                        }
                    }
                } else if (screen instanceof PlayLevelScreen) {
                    PlayLevelScreen levelScreen = (PlayLevelScreen) screen;
                    levelScreen.onInstitialClosed();
                }
            }
        });
    }

    public void onRewardVideoClosed() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Returns the game state to playing once the video is closed.
                gameState=GameState.isPlaying;
            }
        });
    }

    public void onUserInEea(final boolean isInEeaOrUnknown) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Screen screen=getScreen();
                // Dropped unless LoadingScreen is current.
                if (screen instanceof LoadingScreen){
                    LoadingScreen screenMenu= (LoadingScreen) screen;
                    screenMenu.onUserInEea(isInEeaOrUnknown);
                }
            }
        });
    }

    public void onDetectAge(final Calendar birthDate) {
        Gdx.app.log("Age da chon", String.valueOf(birthDate.getTime()));
        Calendar today = Calendar.getInstance();

        // Example: if the year difference is 14 and today's day of year is 100 while the birth day
        // of year is 150, the check below lowers the age to 13.
        int diff_year = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

        // Birthday not reached yet this year
        if (today.get(Calendar.DAY_OF_YEAR) < birthDate.get(Calendar.DAY_OF_YEAR)) {
            diff_year = diff_year - 1;
        }
        // Stored before the runnable is posted, so Submit, which setDateText enables, always sees
        // the new age.
        age=diff_year;

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Screen screen=getScreen();
                if (screen instanceof LoadingScreen){
                    LoadingScreen screenMenu= (LoadingScreen) screen;
                    screenMenu.groupAge.setDateText(birthDate);
                }
            }
        });
    }
}
