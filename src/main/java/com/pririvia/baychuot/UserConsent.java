/*
 * Builds a consent panel in code. Three background strips, three wrapped labels and two tinted
 * buttons with centred captions are stacked from the top, each placed by an offset below the
 * previous one. The constructor runs load before init because init lays everything out from the
 * loaded textures, fonts and the group size. show attaches the panel at a position. Either button
 * hides it, which removes it and disposes its textures and fonts, and then passes true or false to
 * onFinish. onFinish does nothing here, so the answer has an effect only where it is overridden.
 */
package com.pririvia.baychuot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Consent dialog of 640x700 scaled to 0.8 about its center. It loads its own textures and fonts
 * and disposes them in hide.
 */
public class UserConsent extends Group {
    /**
     * bg3 is a second image of tbg1, and byes and bno share tbutton.
     */
    Image bg1, bg2, bg3, bno, byes;
    Texture tbg1, tbg2, tbutton;
    BitmapFont bfNormal,bfBold;
    Label.LabelStyle lsNormal,lsBold;
    public UserConsent() {
        setSize(640, 700);
        setTransform(true);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // A 0.8 scale about the origin (320, 350) draws the panel at 512x560, shrunk toward its
        // centre.
        setScale(0.8f);
        load();
        init();
    }

    public void load() {
        tbg1 = new Texture("userconsent/userconsent_bg1.png");
        tbg2 = new Texture("userconsent/userconsent_bg2.png");
        tbutton = new Texture("userconsent/userconsent_btn.png");
        // Linear filtering because everything is drawn at 0.8 scale.
        tbg1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tbg2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tbutton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bfNormal = new BitmapFont(Gdx.files.internal("userconsent/Arial_EN32.fnt"));
        // getRegion gives only the font's first page texture, so only that page is filtered.
        bfNormal.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bfBold = new BitmapFont(Gdx.files.internal("userconsent/Arial_EN_Bold42.fnt"));
        bfBold.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        lsNormal = new Label.LabelStyle(bfNormal, Color.WHITE);
        lsBold = new Label.LabelStyle(bfBold, Color.WHITE);
    }

    public void init() {
        bg1 = new Image(tbg1);
        bg2 = new Image(tbg2);
        bg3 = new Image(tbg1);
        // bg1 is top-aligned at y = 700 minus its height.
        bg1.setPosition(0, getHeight() - bg1.getHeight());
        // Bottom edge reuses the top background, flipped vertically
        bg3.setPosition(0,0);
        // With the origin at half its height, a y scale of -1 flips bg3 in place and keeps it in
        // the bottom band.
        bg3.setOrigin(0,bg3.getHeight()/2);
        bg3.setScaleY(-1);
        // The middle strip stretches to fill the gap left by the top and bottom strips and sits
        // directly above bg3.
        bg2.setHeight(getHeight() - bg1.getHeight()-bg3.getHeight());
        bg2.setPosition(0, bg3.getHeight());
        // Add order sets draw order: bg2 first, so the edge strips draw over it.
        addActor(bg2);
        addActor(bg1);
        addActor(bg3);

        Label l1 = new Label("We care about your privacy and data security. We keep this app free by showing ads.", lsNormal);
        l1.setColor(Color.BLACK);
        l1.setAlignment(Align.center);
        // A width of 640 - 82 = 558 leaves 41 on each side for the wrapped text.
        l1.setWidth(getWidth() - 82);
        l1.setWrap(true);
        l1.setPosition(getWidth() / 2 - l1.getWidth() / 2, getHeight() - 60 - l1.getHeight());
        addActor(l1);

        Label l2 = new Label("Can we continue to use your data to tailor ads for you?", lsBold);
        l2.setColor(Color.valueOf("#0067d4"));
        l2.setWidth(getWidth() - 82);
        l2.setWrap(true);
        l2.setAlignment(Align.center);
        // Each block sits below the previous one's y, with gaps of 90, 100, 70 and 30 from l2 down
        // to bno.
        l2.setPosition(getWidth() / 2 - l2.getWidth() / 2, l1.getY() - 90 - l2.getHeight());
        addActor(l2);

        Label l3 = new Label("Our partners will collect data and use a unique identifier on your devide to show you ads.", lsNormal);
        l3.setColor(Color.BLACK);
        l3.setWidth(getWidth() - 82);
        l3.setWrap(true);
        l3.setAlignment(Align.center);
        l3.setPosition(getWidth() / 2 - l3.getWidth() / 2, l2.getY() - 100 - l3.getHeight());
        addActor(l3);

        byes = new Image(tbutton);
        bno = new Image(tbutton);
        // The tint multiplies the shared button texture to give the two buttons different colours.
        byes.setColor(Color.valueOf("#0082cc"));
        bno.setColor(Color.valueOf("#d78400"));

        byes.setPosition(getWidth() / 2 - byes.getWidth() / 2, l3.getY() - 70 - byes.getHeight());
        bno.setPosition(getWidth() / 2 - bno.getWidth() / 2, byes.getY() - 30 - bno.getHeight());

        addActor(byes);
        addActor(bno);

        Label l4 = new Label("Yes, continue to see relevant ads", lsNormal);
        Label l5 = new Label("No, see ads that are less relevant", lsNormal);
        // Both labels are drawn over the buttons. Ignoring touch lets hits reach the button images
        // beneath them.
        l4.setTouchable(Touchable.disabled);
        l5.setTouchable(Touchable.disabled);
        l4.setAlignment(Align.center);
        l5.setAlignment(Align.center);
        l4.setPosition(byes.getX() + byes.getWidth() / 2 - l4.getWidth() / 2, byes.getY() + byes.getHeight() / 2 - l4.getHeight() / 2);
        l5.setPosition(bno.getX() + bno.getWidth() / 2 - l5.getWidth() / 2, bno.getY() + bno.getHeight() / 2 - l5.getHeight() / 2);
        addActor(l4);
        addActor(l5);
        byes.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pressed colour. touchUp restores the normal tint.
                byes.setColor(Color.valueOf("#6cb437"));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // ClickListener calls clicked from inside super.touchUp, so hide and onFinish run
                // before the tint is restored.
                super.touchUp(event, x, y, pointer, button);
                byes.setColor(Color.valueOf("#0082cc"));
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The panel is removed and its textures and fonts are freed before onFinish
                // receives the answer.
                hide();
                onFinish(true);
            }
        });
        bno.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                bno.setColor(Color.valueOf("#6cb437"));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                bno.setColor(Color.valueOf("#d78400"));
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
                // false marks the "No" choice.
                onFinish(false);
            }
        });
    }
    /**
     * Empty hook that receives the user's answer: true for Yes, false for No.
     */
    public void onFinish(boolean isConsent){

    }

    /**
     * x and y are in the parent's coordinates. Because of the centred 0.8 scale, the visible panel
     * is inset by 64 horizontally and 70 vertically from that position.
     */
    public void show(Group group, float x, float y) {
        setPosition(x, y);
        group.addActor(this);
    }

    public void hide() {
        remove();
        // After this the images and labels still point at freed resources, so the instance cannot
        // be shown again without running load and init again.
        dispose();
    }

    public void dispose() {
        // The null checks plus the nulling below make a second dispose call do nothing.
        if (tbg1 != null) {
            tbg1.dispose();
        }
        if (tbg2 != null) {
            tbg2.dispose();
        }
        if (tbutton != null) {
            tbutton.dispose();
        }
        if (bfNormal != null) {
            bfNormal.dispose();
        }
        if (bfBold != null) {
            bfBold.dispose();
        }
        tbg2=null;
        tbg1=null;
        tbutton=null;
        bfNormal=null;
        bfBold=null;
    }

}
