/*
 * Base Screen whose lifecycle methods do nothing except dispose. It keeps a list of objects
 * registered through addToDispose and, when the screen is disposed, frees each one of a known
 * libGDX or Spine type.
 */
package LantaRia.Scene2D;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.animation.Spine;

import java.util.ArrayList;

public class MyScreen implements Screen{
    /**
     * Objects this screen owns and frees in dispose.
     */
    public ArrayList<Object> assetArray;
    public PunchRat game;
    public MyScreen(PunchRat game){
        this.game = game;
        assetArray=new ArrayList<Object>();
    }
    /**
     * contains uses equals, so an object registered twice is kept once and disposed only once.
     */
    public void addToDispose(Object obj){
        if(!assetArray.contains(obj)){
            assetArray.add(obj);
        }
    }
    @Override
    public void show() {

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

    }

    /**
     * Frees every registered object, then drops the list; an empty list is left as it is.
     */
    @Override
    public void dispose() {
        if(assetArray!=null&&assetArray.size()>0) {
            for (Object asset :assetArray) {
                disposeAsset(asset);
            }
            assetArray.clear();
            assetArray=null;
        }
    }

    /**
     * Does nothing for null or for any type not listed below.
     */
    public void disposeAsset(Object asset) {
        if (asset != null) {
            if (asset instanceof Texture) {
                ((Texture) asset).dispose();
            } else if (asset instanceof TextureAtlas) {
                ((TextureAtlas) asset).dispose();
            } else if (asset instanceof Sound) {
                ((Sound) asset).dispose();
            } else if (asset instanceof Music) {
                ((Music) asset).dispose();
            }else if (asset instanceof BitmapFont) {
                ((BitmapFont) asset).dispose();
            }else if (asset instanceof Skin) {
                ((Skin) asset).dispose();
            }else if (asset instanceof Pixmap) {
                ((Pixmap) asset).dispose();
            }else if (asset instanceof Spine) {
                ((Spine) asset).dispose();
            }
        }
    }
}
