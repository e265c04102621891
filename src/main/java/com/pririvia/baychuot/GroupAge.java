/*
 * Shows an age check as an overlay on the game's main group. A 1x1 translucent black texture is
 * stretched over the camera area, and a transformable body holds a background, a calendar image, a
 * date field and a Submit button. Tapping the calendar image or the date field asks the
 * leaderboard bridge to open a date dialog. The chosen date comes back through setDateText, which
 * fills the field and enables Submit. Submit reads game.age, which PunchRat.onDetectAge stores
 * before posting setDateText, and uses it to pick and report the under-age flag, load ads with
 * that flag and remove the overlay.
 */
package com.pririvia.baychuot;

import LantaRia.Scene2D.MyImage;
import LantaRia.Scene2D.MyImageButton;
import LantaRia.Scene2D.MyTexture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.screen.LoadingScreen;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Full-screen age gate: a dimmed overlay plus a 640x960 body scaled by game.scale. The chosen
 * birth date arrives through setDateText, and Submit stores the under-age tag based on game.age.
 * Its textures and font are freed with the menu screen.
 */
public class GroupAge extends Group {

    /**
     * Stored when the age is below 13. TAG_UNDER_AGE_FALSE has no initializer, so its value is 0.
     */
    public static int TAG_UNDER_AGE_TRUE = 1;
    public static int TAG_UNDER_AGE_FALSE;
    /**
     * Owning screen, which supplies the game, the camera size and the dispose list for every
     * texture and the font made here.
     */
    LoadingScreen screenMenu;
    /**
     * Holds every visible control except the overlay. It becomes a child of this group only in
     * f_show.
     */
    Group groupBody;
    TextField dateTextField;
    MyImageButton miSubmit;

    public GroupAge(final LoadingScreen screenMenu) {
        this.screenMenu = screenMenu;
        setBounds(0, 0, screenMenu.game.cameraWidth, screenMenu.game.cameraHeight);

        // A single pixel at 70% alpha black, stretched by the image bounds below into a dimming
        // layer over the whole camera area.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);

        pixmap.setColor(0, 0, 0, 0.7f);
        pixmap.drawPixel(0, 0);
        MyTexture overlayTexture = new MyTexture(pixmap);
        screenMenu.addToDispose(overlayTexture);
        pixmap.dispose();

        MyImage iOverlay = new MyImage(overlayTexture);
        iOverlay.setBounds(0, 0, getWidth(), getHeight());
        addActor(iOverlay);

        groupBody = new Group();
        groupBody.setSize(640, 960);
        groupBody.setScale(screenMenu.game.scale);
        groupBody.setPosition(0, 0);
        // The origin at the centre, (320, 480), together with setTransform(true), makes game.scale
        // shrink or grow the children around the body's centre, not its corner.
        groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
        groupBody.setTransform(true);

        MyTexture bg = new MyTexture(Gdx.files.internal("img/bgAge.png"));
        screenMenu.addToDispose(bg);

        MyImage bgAge = new MyImage(bg);
        // Centred on the camera size but in groupBody's coordinates, so the final screen position
        // also depends on groupBody's scale about its centre.
        bgAge.setPosition(screenMenu.game.cameraWidth / 2 - bgAge.getWidth() / 2, screenMenu.game.cameraHeight / 2 - bgAge.getHeight() / 2);
        groupBody.addActor(bgAge);

        MyTexture txChooser = new MyTexture(Gdx.files.internal("img/bgCalendarChooser.png"));
        // The up and down states load the same image as two separate textures, and both are
        // registered for disposal.
        Texture txSubmitUp = new Texture(Gdx.files.internal("img/btnSubmit.png"));
        TextureRegion btSubmitUp = new TextureRegion(txSubmitUp);
        Texture txSubmitDown = new Texture(Gdx.files.internal("img/btnSubmit.png"));
        screenMenu.addToDispose(txChooser);
        screenMenu.addToDispose(txSubmitUp);
        screenMenu.addToDispose(txSubmitDown);
        TextureRegion btSubmitDown = new TextureRegion(txSubmitDown);

        MyImage miCalendar = new MyImage(txChooser);
        miCalendar.setPosition(bgAge.getPositionCenter().x - 70 - miCalendar.getWidth() * 0.5f, bgAge.getPositionCenter().y - 70 - miCalendar.getHeight() * 0.5f);
        // Returning true marks the touch as handled. The date itself is chosen in the dialog
        // opened through the leaderboard bridge, not here.
        miCalendar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                screenMenu.game.leaderboard.F_ShowDialogAge();
                return true;
            }
        });

        BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal("font/daxline.fnt"));
        screenMenu.addToDispose(bitmapFont);
        Array<TextureRegion> textureRegions = bitmapFont.getRegions();
        // Linear filtering on every font page texture smooths the glyphs when groupBody is drawn
        // at a scale other than 1.
        for (int i = 0; i < textureRegions.size; i++) {
            textureRegions.get(i).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        // Only the font and colour are set. Cursor, selection and background are null, so the
        // field draws text alone.
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(bitmapFont, Color.BLACK, null, null, null);
        // Shows the format pattern until setDateText replaces it. A max length of 10 fits
        // dd/MM/yyyy exactly.
        dateTextField = new TextField("dd/MM/yyyy", textFieldStyle);
        dateTextField.setPosition(bgAge.getPositionCenter().x - 210, bgAge.getPositionCenter().y - 80);
        dateTextField.setSize(190, 18);
        dateTextField.setMaxLength(10);
        dateTextField.setAlignment(Align.center);
        dateTextField.setTouchable(Touchable.enabled);
        dateTextField.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                screenMenu.game.leaderboard.F_ShowDialogAge();
                return true;
            }
        });

        // Submit stays disabled until a birth date has been chosen
        miSubmit = new MyImageButton(btSubmitUp, btSubmitDown);
        miSubmit.setPositionCenter(bgAge.getPositionCenter().x + 160, bgAge.getPositionCenter().y - 70);
        miSubmit.setOriginCenter();
        // Submit becomes touchable again only in setDateText.
        miSubmit.setTouchable(Touchable.disabled);
        miSubmit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabled at once so a second tap cannot submit twice.
                event.getTarget().setTouchable(Touchable.disabled);

                screenMenu.game.myAssetManager.playSoundClick();

                // Example: an age of 13 stores TAG_UNDER_AGE_FALSE and reports false, while 12
                // takes the other branch. Submit is only enabled after onDetectAge has set age.
                if (screenMenu.game.age >= 13) {
                    screenMenu.game.gameOption.setTagUnderAge(TAG_UNDER_AGE_FALSE);
                    screenMenu.game.leaderboard.F_SubmitUnderAge(false);
                    screenMenu.game.leaderboard.ads_LoadAll(false);
                } else {
                    screenMenu.game.gameOption.setTagUnderAge(TAG_UNDER_AGE_TRUE);
                    screenMenu.game.leaderboard.F_SubmitUnderAge(true);
                    screenMenu.game.leaderboard.ads_LoadAll(true);
                }
                // Runs in both branches, after the tag is stored and reported.
                screenMenu.game.gameOption.ADSNPA_SetIsSelected();

                // Only detaches actors. The textures and font stay alive until the screen disposes
                // its list.
                f_hide();
            }
        });

        groupBody.addActor(miCalendar);
        groupBody.addActor(dateTextField);

        groupBody.addActor(miSubmit);
    }

    /**
     * This group joins maingroup first, then groupBody is added above the overlay so the body
     * draws last.
     */
    public void f_show() {
        screenMenu.game.maingroup.addActor(this);
        addActor(groupBody);
    }

    public void f_hide() {
        if (dateTextField != null) {
            dateTextField.remove();
        }
        if (miSubmit != null) {
            miSubmit.remove();

        }

        if (groupBody != null) {
            groupBody.remove();
        }
        remove();

    }

    /**
     * Formats with the default locale. For example, the 5th day of the 3rd month gives
     * "05/03/...", 10 characters in all.
     */
    public void setDateText(Calendar calendar) {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        String date = sdf.format(calendar.getTime());

        dateTextField.setText(date);
        dateTextField.setColor(Color.BLACK);
        // This is the only place Submit becomes touchable.
        miSubmit.setTouchable(Touchable.enabled);
    }


}
