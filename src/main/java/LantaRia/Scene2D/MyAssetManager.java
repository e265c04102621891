/*
 * Queues every image, atlas, font, sound and music file of the game into one libGDX AssetManager
 * and hands loaded assets back with linear filtering applied to their textures. A caller first
 * calls loadAsset, and loadTouch where the touch atlases are needed, then lets the manager finish
 * loading before using any getter, because AssetManager.get throws for an asset that is not loaded
 * yet. The mouse frame lists are built from the PunchMouseImages atlas on first request and cached
 * in fields. The sound helpers read the game's sound option on every call, so a change in that
 * option takes effect on the next play.
 */
package LantaRia.Scene2D;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class MyAssetManager {
    /**
     * Glyph set given to every font built by loadTtfFont; the generated fonts hold glyphs only for
     * these characters, so any other character will not render.
     */
    public static String charactersEN = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\nabcdefghijklmnopqrstuvwxyz\n1234567890\n\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*\u007F";
    MyGame myGame;
    public AssetManager manager;
    /**
     * Cached atlas, filled on the first call to getTextureAtlas_PunchMouseImages.
     */
    public TextureAtlas taPunchMouseImages;
    /**
     * Frame lists stay null until getMouseMother or getMouseChild first builds them.
     */
    private Array<TextureRegion> trs_MouseMother,trs_MouseChild;

    /**
     * FreetypeFontLoader depends on a FreeTypeFontGenerator asset, so both loaders are registered.
     * The ".ttf" suffix means only BitmapFont paths ending in .ttf go through FreeType, while the
     * .fnt fonts keep the default BitmapFont loader.
     */
    public MyAssetManager(MyGame game) {
        this.myGame = game;
        manager = new AssetManager();
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
    }

    /**
     * Only queues file names; none of these assets can be fetched until the manager has finished
     * loading them.
     */
    public void loadAsset() {
        manager.load("animation/fomat.txt", TextureAtlas.class);
        manager.load("animation/rat0.txt", TextureAtlas.class);
        manager.load("animation/rat1.txt", TextureAtlas.class);
        manager.load("animation/rat2.txt", TextureAtlas.class);
        manager.load("animation/rat3.txt", TextureAtlas.class);
        manager.load("animation/rat4.txt", TextureAtlas.class);
        manager.load("animation/fat0.txt", TextureAtlas.class);
        manager.load("animation/fat1.txt", TextureAtlas.class);
        manager.load("animation/fat2.txt", TextureAtlas.class);
        manager.load("animation/fat3.txt", TextureAtlas.class);
        manager.load("animation/fat4.txt", TextureAtlas.class);
        manager.load("animation/fatrathat.txt", TextureAtlas.class);
        manager.load("animation/fatbreakhat.txt", TextureAtlas.class);
        manager.load("animation/rathat.txt", TextureAtlas.class);
        manager.load("animation/ratgreenhat.txt", TextureAtlas.class);
        manager.load("animation/fatgreenhat.txt", TextureAtlas.class);
        manager.load("animation/ratbomb.txt", TextureAtlas.class);
        manager.load("animation/ratbreak.txt", TextureAtlas.class);
        manager.load("animation/blood.txt", TextureAtlas.class);
        manager.load("animation/plus.txt", TextureAtlas.class);
        manager.load("animation/sub.txt", TextureAtlas.class);
        manager.load("animation/hedgehog.txt", TextureAtlas.class);
        manager.load("animation/die0.txt", TextureAtlas.class);
        manager.load("animation/die1.txt", TextureAtlas.class);
        manager.load("animation/die2.txt", TextureAtlas.class);
        manager.load("animation/die3.txt", TextureAtlas.class);
        manager.load("animation/die4.txt", TextureAtlas.class);
        manager.load("animation/bomb.txt", TextureAtlas.class);
        manager.load("img/bomb.png", Texture.class);
        manager.load("img/bomb1.png", Texture.class);
        manager.load("img/fire1.png", Texture.class);
        manager.load("img/fire.png", Texture.class);
        manager.load("img/ice.png", Texture.class);
        manager.load("img/ice1.png", Texture.class);
        manager.load("img/adver.txt", TextureAtlas.class);
        manager.load("img/over.txt", TextureAtlas.class);

        manager.load("sound/fire1.mp3", Sound.class);
        manager.load("sound/mouse1.mp3", Sound.class);
        manager.load("sound/mouse2.mp3", Sound.class);
        manager.load("sound/mouse3.mp3", Sound.class);
        manager.load("sound/mouse4.mp3", Sound.class);
        manager.load("sound/kick1.mp3", Sound.class);
        manager.load("sound/crack.mp3", Sound.class);
        manager.load("sound/boom.mp3", Sound.class);
        manager.load("sound/pop.mp3", Sound.class);
        manager.load("sound/newrank.mp3", Sound.class);
        manager.load("sound/level_miss.mp3", Sound.class);
        manager.load("music/music.mp3", Music.class);

        //Spine
        manager.load("spine/game.txt", TextureAtlas.class);

        //Spine_Skill
        manager.load("spine/fire/fire1.txt", TextureAtlas.class);
        manager.load("spine/ice/ICE_SKILL.txt", TextureAtlas.class);


        // Font
        manager.load("font/avo.fnt", BitmapFont.class);
        manager.load("img/header.png", Texture.class);
        manager.load("img/icon.txt", TextureAtlas.class);
        manager.load("animation/play.txt", TextureAtlas.class);
        manager.load("font/banhmi.fnt", BitmapFont.class);


        manager.load("img/adver.txt", TextureAtlas.class);
        manager.load("img/newscore.png", Texture.class);

        // Every call turns the same Baloo.ttf into a separate BitmapFont at its own pixel size.
        // Each one is stored under its output name, which is a key and not a real file.
        loadTtfFont("font/Baloo.ttf","Baloo80.ttf",80);
        loadTtfFont("font/Baloo.ttf","Baloo40.ttf",40);
        loadTtfFont("font/Baloo.ttf","Baloo36.ttf",36);
        loadTtfFont("font/Baloo.ttf","Baloo55.ttf",55);

        loadAsset_Skill_Fire();
        loadAsset_Skill_Freaze();

        manager.load("skills/electric/lightning132.png", Texture.class);
        manager.load("skills/electric/lightning232.png", Texture.class);

        manager.load("skills/icons/electric/iconElectric2.png", Texture.class);
        manager.load("skills/icons/electric/iconElectric1.png", Texture.class);

        // getTextureAtlas_PunchMouseImages reads this atlas, so it has to be loaded before
        // getMouseMother or getMouseChild is called.
        manager.load("PunchMouseImages.atlas", TextureAtlas.class);
        loadMap();
    }
    /**
     * loadAsset does not queue these atlases; a caller must call this, and let the manager load
     * them, before fetching any touch atlas.
     */
    public void loadTouch(){
        manager.load("animation/touch0.txt", TextureAtlas.class);
        manager.load("animation/touch1.txt", TextureAtlas.class);
        manager.load("animation/touch2.txt", TextureAtlas.class);
        manager.load("animation/touch3.txt", TextureAtlas.class);
        manager.load("animation/touch4.txt", TextureAtlas.class);
    }

    public void loadAsset_Skill_Fire() {
        manager.load("skills/fire/gun.png", Texture.class);
        manager.load("skills/fire/nhim_black.png", Texture.class);
        manager.load("skills/fire/mouse_black.png", Texture.class);
        manager.load("skills/fire/mouse_black_normal.png", Texture.class);
        // Queues 25 frames, Fire0.jpg through Fire24.jpg.
        for (int i = 0; i < 25; i++) {
            manager.load("skills/fire/Fire" + i + ".jpg", Texture.class);
        }
    }

    public void loadAsset_Skill_Freaze() {
        manager.load("skills/freaze/f1.atlas", TextureAtlas.class);
        manager.load("skills/freaze/freaze.png", Texture.class);
        manager.load("skills/freaze/icebreak.atlas", TextureAtlas.class);
    }
    public void loadMap() {
        manager.load("map/map1.jpg", Texture.class);
        manager.load("map/map2.jpg", Texture.class);
        manager.load("map/map3.jpg", Texture.class);
        manager.load("map/map4.jpg", Texture.class);
    }

    /**
     * Sets Linear min and mag filtering on every texture behind a Texture, a BitmapFont (each font
     * page) or a TextureAtlas (each atlas page). Any other object is ignored.
     */
    public void setFilter(Object asset) {
        if (asset instanceof Texture) {
            ((Texture) asset).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        } else if (asset instanceof BitmapFont) {
            for (TextureRegion textureRegion : ((BitmapFont) asset).getRegions()) {
                textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        } else if (asset instanceof TextureAtlas) {
            for (Texture atlasTexture : ((TextureAtlas) asset).getTextures()) {
                atlasTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }
    }

    /**
     * The filter is applied again on every call, so assets taken this way are smoothed even if
     * they were never passed to setFilter.
     */
    public Texture getTexture(String fileName) {
        Texture t=manager.get(fileName, Texture.class);
        if(t!=null){
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return t;
    }

    public TextureAtlas getTextureAtlas(String fileName) {
        TextureAtlas textureAtlas = manager.get(fileName, TextureAtlas.class);
        if (textureAtlas != null) {
            for (Texture atlasTexture : textureAtlas.getTextures()) {
                atlasTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }
        return textureAtlas;
    }

    /**
     * Sets Linear filtering on the texture of each region, which covers every page of a multi-page
     * font.
     */
    public BitmapFont getBitmapFont(String fileName) {
        BitmapFont bitmapFont = manager.get(fileName, BitmapFont.class);
        for (TextureRegion textureRegion : bitmapFont.getRegions()) {
            textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return bitmapFont;
    }
    /**
     * The first fetched atlas is kept and returned from then on; this field is never cleared here.
     */
    public TextureAtlas getTextureAtlas_PunchMouseImages(){
        if(taPunchMouseImages==null) {
            taPunchMouseImages=getTextureAtlas("PunchMouseImages.atlas");
        }
        return taPunchMouseImages;
    }
    /**
     * Builds 18 frames in index order, ChuotMeCon0 through ChuotMeCon17. findRegion returns null
     * for a name that is not in the atlas, so a missing frame is stored as a null entry.
     */
    public Array<TextureRegion> getMouseMother(){
        if(trs_MouseMother==null) {
            trs_MouseMother = new Array<TextureRegion>();
            TextureAtlas textureAtlas=getTextureAtlas_PunchMouseImages();
            for (int i=0;i<18;i++) {
                trs_MouseMother.add(textureAtlas.findRegion("ChuotMeCon"+String.valueOf(i)));
            }
        }
        return trs_MouseMother;
    }
    /**
     * Same as getMouseMother, but with 26 frames, ChuotCon0 through ChuotCon25.
     */
    public Array<TextureRegion> getMouseChild(){
        if(trs_MouseChild==null) {
            trs_MouseChild = new Array<TextureRegion>();
            TextureAtlas textureAtlas=getTextureAtlas_PunchMouseImages();
            for (int i=0;i<26;i++) {
                trs_MouseChild.add(textureAtlas.findRegion("ChuotCon"+String.valueOf(i)));
            }
        }
        return trs_MouseChild;
    }

    /**
     * Queues a FreeType font built from fontFileName at the given pixel size and limited to
     * charactersEN. outputName must end in ".ttf" for the loader registered in the constructor to
     * handle it, and must differ for each size. The font is then read back with
     * getBitmapFont(outputName).
     */
    public void loadTtfFont(String fontFileName,String outputName,int size) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontLoaderParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontLoaderParameter.fontFileName = fontFileName;
        fontLoaderParameter.fontParameters.size = size;
        fontLoaderParameter.fontParameters.characters = charactersEN;
        manager.load(outputName,BitmapFont.class,fontLoaderParameter);
    }

    /**
     * Scale that draws a 36-pixel font at the given height, for example height 18 gives 0.5 and
     * height 72 gives 2.
     */
    public static float getFontScaleBallo36(float height){
        return height/36f;
    }

    public Sound getSound(String path) {
        return manager.get(path, Sound.class);
    }
    /**
     * Each play helper plays nothing when the sound option is off; the Sound must already be
     * loaded.
     */
    public void playSoundCrack(){
        if(myGame.gameOption.getSound())getSound("sound/crack.mp3").play();
    }
    /**
     * Plays the same file as playSoundPop.
     */
    public void playSoundTouch(){
        if(myGame.gameOption.getSound())getSound("sound/pop.mp3").play();
    }
    public void playSoundBoom(){
        if(myGame.gameOption.getSound())getSound("sound/boom.mp3").play();
    }
    public void playSoundClick(){
        if(myGame.gameOption.getSound())getSound("sound/kick1.mp3").play();
    }
    public void playSoundPop(){
        if(myGame.gameOption.getSound())getSound("sound/pop.mp3").play();
    }
    public void playSoundFire(){
        if(myGame.gameOption.getSound())getSound("sound/fire1.mp3").play();
    }
    public void playSoundLevelFail(){
        if(myGame.gameOption.getSound())getSound("sound/level_miss.mp3").play();
    }
    public void playSoundMouse(){
        // nextInt(4)+1 gives 1 to 4, which picks mouse1.mp3 through mouse4.mp3; for example, a
        // draw of 2 plays mouse3.mp3.
        if(myGame.gameOption.getSound())myGame.myAssetManager.getSound("sound/mouse"+(new Random().nextInt(4)+1)+".mp3").play();
    }
}
