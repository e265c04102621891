/*
 * Base Game that sets up a portrait virtual camera 640 units wide, whose height follows the
 * screen's aspect ratio, and a Stage with a StretchViewport that holds one root group. It also
 * sets up the game options, the spine manager, a translucent 1x1 texture and the loading image,
 * then calls the subclass's onCreated. Each frame renders the current screen, draws and updates
 * the stage, then renders the spine manager. A back-key release on the stage calls
 * KeyBackListenner, which subclasses override.
 */
package LantaRia.Scene2D;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pririvia.baychuot.animation.SpineManager;
import com.pririvia.baychuot.interfaces.Leaderboard;
import com.pririvia.baychuot.utils.GameOption;

public abstract class MyGame extends Game {
    /**
     * Game states; MyGame only declares the field, so changing it is left to subclasses.
     */
    public enum GameState {isInit, isPlaying, isPause, isStop,isWin, isOver}
    public float screenWidth, screenHeight, cameraWidth, cameraHeight, bannerHeight,scale,density,scaleX,scaleY;
    public MyAssetManager myAssetManager;
    public StretchViewport viewport;
    public Texture tTranparent,tLoading;
    public Stage stage;
    public GameState gameState;
    public Group maingroup;
    public int backKeyMode;
    public SpineManager spineManager;
    public Leaderboard leaderboard;
    public GameOption gameOption;

    public MyGame(Leaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    /**
     * Runs at the end of create, after the stage, options, spine manager and textures exist.
     */
    public abstract void onCreated();

    @Override
    public void create() {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        density=Gdx.graphics.getDensity();
        cameraWidth = 640;
        cameraHeight = 960;
        // always treat the screen as portrait
        if (screenWidth > screenHeight) {
            float temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        cameraWidth=640;
        // Height matches the screen's aspect ratio: 1080x1920 gives 640*1920/1080, which truncates
        // to 1137, so scaleY is about 1.18 and scale is capped at 1. A 768x1024 screen gives 853,
        // so scale is about 0.89.
        cameraHeight =(int) (cameraWidth * screenHeight / screenWidth);
        scaleX = cameraWidth / 640f;
        scaleY = cameraHeight / 960f;
        scale = (1 < scaleY) ? 1 : scaleY;
        // 50 density-independent units times density gives pixels, and times
        // cameraHeight/screenHeight turns them into camera units; for example 50*2*(1137/1920)
        // truncates to 59.
        bannerHeight =getBannerHeight(screenHeight,density,cameraHeight/screenHeight);
        gameOption=new GameOption();

        maingroup = new Group();
        maingroup.setSize(cameraWidth, cameraHeight);
        maingroup.setTransform(true);
        viewport = new StretchViewport(cameraWidth, cameraHeight);
        // Catches the BACK key release, then still passes it to the Stage so actors receive it as
        // usual.
        stage = new Stage(viewport) {
            @Override
            public boolean keyUp(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    KeyBackListenner();
                }
                return super.keyUp(keyCode);
            }
        };

        // Stops the platform from handling the back key itself, so only the stage override reacts
        // to it.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);
        stage.addActor(maingroup);
        spineManager = new SpineManager(this);

        // A 1x1 black pixel at alpha 0.6; the Pixmap is disposed once its data has been uploaded
        // to the Texture.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 0.6f);
        pixmap.drawPixel(0, 0);
        tTranparent=new Texture(pixmap);
        pixmap.dispose();
        tLoading=new Texture("img/loading.png");
        tLoading.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        onCreated();
    }

    @Override
    public void render() {
        super.render();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        try {
            if (stage != null) {
                stage.draw();
                stage.act(Gdx.graphics.getDeltaTime());
                if(spineManager!=null){
                    spineManager.render();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Keeps the stage viewport in step with the window size.
        viewport.update(width, height);
    }

    /**
     * Empty hook that the back-key handler calls; subclasses override it.
     */
    public void KeyBackListenner() {
    }

    int getBannerHeight(float height,float density,float scale){
        int bannerHeight= (int)(50f*density*scale);
        Gdx.app.log("getBannerHeight",height+","+density+","+scale+","+bannerHeight);
        return bannerHeight;
    }
}
