/*
 * Full-screen overlay that asks the player to pick a play mode. It dims the screen with a texture
 * built from one semi-transparent black pixel. Its body pops in with the same scale sequence as
 * the level dialog and offers Normal, Map and Close buttons. Each button removes the overlay and
 * disposes the dimming texture. Normal and Map then report the choice through the listener given
 * to setOnClickListener.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pririvia.baychuot.PunchRat;

public class DialogPlayMode extends Group {
    PunchRat game;
    /**
     * Receiver of the chosen mode; it may stay null, and then choosing a mode only closes the
     * overlay.
     */
    private OnClickListener onClickListener;
    public DialogPlayMode(PunchRat game) {
        this.game = game;
        setTransform(true);
        setSize(game.cameraWidth, game.cameraHeight);
        TextureAtlas textureAtlas = game.myAssetManager.getTextureAtlas_PunchMouseImages();
        // A skin over the atlas lets the buttons look up atlas regions by name as drawables.
        Skin skin=new Skin(textureAtlas);
        // One black pixel at 60 percent opacity, stretched over the screen, forms the dimming
        // layer; the pixmap is disposed once the texture has been created from it.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.drawPixel(0, 0, Color.rgba8888(0, 0, 0, 0.6f));
        Texture texture = new Texture(pixmap);
        pixmap.dispose();

        Image bg=new Image(texture);
        bg.setSize(getWidth(),getHeight());
        addActor(bg);
        Image body = new Image(textureAtlas.findRegion("playmode_bg"));
        Group groupBody = new Group();
        // The body group takes the size of its background image, so the button offsets below are
        // measured inside that image.
        groupBody.setSize(body.getWidth(), body.getHeight());
        groupBody.setPosition(game.cameraWidth / 2f - groupBody.getWidth() / 2, game.cameraHeight / 2f - groupBody.getHeight() / 2);
        groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
        // It starts at a tenth of its size; the sequence below grows it to 1.1 times the game
        // scale, eases it back to 0.95, then rests it at the game scale, 0.8 s in total, about the
        // centre origin set above.
        groupBody.setScale(0.1f);
        groupBody.setTransform(true);
        addActor(groupBody);
        groupBody.addAction(Actions.sequence(Actions.scaleTo(1.1f * game.scale, 1.1f * game.scale, 0.5f),
                Actions.scaleTo(0.95f * game.scale, 0.95f * game.scale, 0.2f),
                Actions.scaleTo(game.scale, game.scale, 0.1f)));

        groupBody.addActor(body);
        // Close sits 8 units in from the right edge and 35 below the top; Normal and Map are
        // centred horizontally at heights 235 and 111.
        ImageButton button_close = new ImageButton(skin.getDrawable("btn_close"), skin.getDrawable("btn_close_clicked"));
        button_close.setPosition(groupBody.getWidth() - 8 - button_close.getWidth()/2, groupBody.getHeight()-35-button_close.getHeight()/2);

        ImageButton button_Normal = new ImageButton(skin.getDrawable("btn_normal"), skin.getDrawable("btn_normal_clicked"));
        button_Normal.setPosition(groupBody.getWidth()/2 - button_Normal.getWidth()/2, 235 - button_Normal.getHeight()/2);

        ImageButton button_map = new ImageButton(skin.getDrawable("btn_map"), skin.getDrawable("btn_map_clicked"));
        button_map.setPosition(groupBody.getWidth() / 2 - button_map.getWidth() / 2, 111 - button_map.getHeight() / 2);

        groupBody.addActor(button_Normal);
        groupBody.addActor(button_map);
        groupBody.addActor(button_close);

        // Close only removes the overlay and frees its texture; the listener is not told.
        button_close.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                remove();
                texture.dispose();
            }
        });
        button_Normal.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The overlay removes itself and frees its dimming texture before notifying. With no
                // listener set, a choice only closes it.
                remove();
                texture.dispose();
                if(onClickListener!=null){
                    onClickListener.onClicked(PlayMode.Normal);
                }
            }
        });

        button_map.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                remove();
                texture.dispose();
                if(onClickListener!=null){
                    onClickListener.onClicked(PlayMode.Map);
                }
            }
        });
    }

    /**
     * Callback for the chosen mode; it runs after the overlay has already been removed from its
     * parent.
     */
    public interface OnClickListener{
        public void onClicked(PlayMode playMode);
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    /**
     * Modes reported to the listener, one for each choice button.
     */
    public enum PlayMode{
        Normal, Map,
    }
}
