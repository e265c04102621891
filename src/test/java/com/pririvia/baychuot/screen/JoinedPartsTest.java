/*
 * Starts one game as if outside the EEA and replaces MathUtils.random, so that
 * MathUtils.randomBoolean returns pickFire. The tests run in Order sequence and carry state
 * forward. The age gate leaves the menu, the more-apps screen returns to it, and the skill tests
 * share one normal round and its stored charge count. The last test moves to level rounds.
 * Preferences persist across tests except where test 1 clears them.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.actors.Rat;
import com.pririvia.baychuot.map.PlayManager;
import com.pririvia.baychuot.skills.electrics.MyLightningBoltPerfect;

import LantaRia.Scene2D.MyImage;
import LantaRia.Scene2D.WiggleButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.pririvia.baychuot.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * A first run outside the EEA: the age gate, the more-apps button, the random skill and the burnt
 * bodies, in one game.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JoinedPartsTest {
    static PunchRat game;
    /**
     * The test sets this before each tap of the random skill, and the generator's nextBoolean
     * returns it.
     */
    static boolean pickFire;

    @BeforeAll
    static void startGame() throws Exception {
        // Sets punchrat.inEea to false before the game is built.
        game = start("punchrat.inEea", "false");
        // The random skill asks MathUtils.randomBoolean(); the test decides the answer.
        MathUtils.random = new RandomXS128() {
            // Only nextBoolean is replaced; every other MathUtils draw still comes from the
            // RandomXS128 state.
            @Override
            public boolean nextBoolean() {
                return pickFire;
            }
        };
    }

    @AfterAll
    static void stopGame() throws Exception {
        stop();
    }

    static LoadingScreen gateShown() throws Exception {
        // The cast may fail while the screen changes; waitUntil treats that as not yet.
        waitUntil("the age gate", () -> ((LoadingScreen) game.getScreen()).groupAge.hasParent());
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        // The menu is built behind the gate, so the play button is already on the stage.
        assertNotNull(menu.btn_play.getStage());
        return menu;
    }

    /**
     * The opener is either the date field or the calendar image, and tapping it opens the desktop
     * prompt. The date is today minus yearsAgo years in dd/MM/yyyy. The field is updated later
     * through the render thread, hence the wait before submitting.
     */
    static void submitBirthDate(LoadingScreen menu, Object opener, int yearsAgo) throws Exception {
        tap(opener);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        String text = new SimpleDateFormat("dd/MM/yyyy").format(date.getTime());
        answerPrompt(text);
        TextField field = get(menu.groupAge, "dateTextField");
        waitUntil("the date in the field", () -> field.getText().equals(text));
        tap(get(menu.groupAge, "miSubmit"));
        // The gate is detached within the two frames the submit tap waits.
        assertFalse(menu.groupAge.hasParent());
        assertTrue(call(() -> game.gameOption.ADSNPA_GetIsSelected()));
    }

    @Test
    @Order(1)
    void ageGateStoresTheUnderAgeTagFromTheBirthDate() throws Exception {
        LoadingScreen menu = gateShown();
        submitBirthDate(menu, get(menu.groupAge, "dateTextField"), 10);
        assertEquals(1, (int) call(() -> game.gameOption.getTagUnderAge()));

        // The choice is stored, so the menu comes next time with no gate.
        run(() -> game.setScreen(new LoadingScreen(game)));
        waitUntil("the menu", () -> ((LoadingScreen) game.getScreen()).btn_play != null);
        // A LoadingScreen that needs no gate leaves groupAge null.
        assertNull(((LoadingScreen) game.getScreen()).groupAge);

        // A fresh install again, this time through the calendar image, 13 or over.
        run(() -> {
            ((Preferences) get(game.gameOption, "prefs")).clear();
            // Clearing the preferences before building the screen makes the gate appear again.
            game.setScreen(new LoadingScreen(game));
        });
        LoadingScreen again = gateShown();
        // Of the gate's MyImage actors, the calendar is found as the first one with a listener.
        MyImage calendar = call(() -> findAll(again.groupAge, MyImage.class).stream()
                .filter(image -> image.getListeners().size > 0).findFirst().get());
        submitBirthDate(again, calendar, 30);
        assertEquals(0, (int) call(() -> game.gameOption.getTagUnderAge()));
    }

    @Test
    @Order(2)
    void moreAppsButtonOpensTheMoreAppsScreen() throws Exception {
        tap(((LoadingScreen) game.getScreen()).btn_more);
        waitUntil("the more-apps screen", () -> game.getScreen() instanceof MoreAppScreen);
        MoreAppScreen more = (MoreAppScreen) game.getScreen();
        // Back only once the app list or, with no server, the retry button is shown.
        waitUntil("the server's answer", () -> more.scrollPane != null || more.tryBtn.hasParent());
        tap(more.btn_back);
        waitUntil("the menu", () -> game.getScreen() instanceof LoadingScreen);
    }

    /**
     * Puts a live rat in the middle of the screen, where the flames and the bolt cross, and waits
     * for it to die.
     */
    static void ratInTheMiddle(PlayScreen round) throws Exception {
        // Rats with die set are skipped, because they may still be on the stage.
        waitUntil("a live rat", () -> findAll(round.bodygroup, Rat.class).stream().anyMatch(rat -> !rat.die), 30);
        Rat rat = call(() -> {
            Rat live = findAll(round.bodygroup, Rat.class).stream().filter(r -> !r.die).findFirst().get();
            // Clearing actions stops the rat's movement, so it stays where it is put.
            live.clearActions();
            // The position is the bottom-left corner, so subtracting the origin puts the origin at
            // the centre. On a 640x960 camera with origin (50, 40) the position becomes (270,
            // 440).
            live.setPosition(round.cameraWidth / 2 - live.getOriginX(), round.cameraHeight / 2 - live.getOriginY());
            return live;
        });
        waitUntil("the rat to die", () -> rat.die, 10);
        assertTrue(rat.isnuclear);
        assertEquals(Touchable.disabled, rat.getTouchable());
    }

    @Test
    @Order(3)
    void randomSkillStartsLightningOrFireAndKillsTheRatsItReaches() throws Exception {
        tap(((LoadingScreen) game.getScreen()).btn_play);
        waitUntil("the play-mode dialog", () -> find(game.maingroup, DialogPlayMode.class) != null);
        tap(call(() -> findAll(find(game.maingroup, DialogPlayMode.class), ImageButton.class).get(0)));
        waitUntil("the normal round", () -> game.getScreen() instanceof PlayScreen);
        PlayScreen round = (PlayScreen) game.getScreen();
        tap(round.btn_play);

        // false selects lightning and true selects fire.
        pickFire = false;
        tap(round.iconSkillRandom);
        assertTrue(round.groupSkillElectric.hasParent());
        assertFalse(round.groupSkillFire.hasParent());
        ratInTheMiddle(round);
        // The lightning must end before the fire, so that only one skill group is attached at a
        // time.
        waitUntil("the lightning to end", () -> !round.groupSkillElectric.hasParent(), 15);

        pickFire = true;
        tap(round.iconSkillRandom);
        assertTrue(round.groupSkillFire.hasParent());
        ratInTheMiddle(round);
        // After the two uses the stored count is zero, which is what test 5 relies on.
        assertEquals(0, game.gameOption.getNumberSkillRandom());
    }

    @Test
    @Order(4)
    void burntBodyStaysOnTheSceneAfterAFireDeath() throws Exception {
        PlayScreen round = (PlayScreen) game.getScreen();
        ratInTheMiddle(round);
        // peek returns the last child, so this is the most recently added burnt image.
        Image burnt = call(() -> (Image) round.group_fire.getChildren().peek());
        assertSame(round.tRatFire, ((TextureRegionDrawable) burnt.getDrawable()).getRegion().getTexture());
        assertSame(game.stage, burnt.getStage());
        // The image must still be on the stage 20 frames later.
        frames(20);
        assertSame(game.stage, burnt.getStage());
    }

    @Test
    @Order(5)
    void adTapAtZeroChargesGivesTwoAndStartsNoSkill() throws Exception {
        PlayScreen round = (PlayScreen) game.getScreen();
        // The ad button is looked for only after the fire has ended, with no charges left.
        waitUntil("the fire to end", () -> !round.groupSkillFire.hasParent(), 30);
        WiggleButton ad = get(round.iconSkillRandom, "btn_ad");
        assertTrue(ad.hasParent());
        tap(ad);
        frames(3);
        // The ad tap sets the count to 2 without starting a skill. pickFire is still true, so the
        // next use starts fire.
        assertEquals(2, (int) call(() -> game.gameOption.getNumberSkillRandom()));
        assertFalse(round.groupSkillFire.hasParent() || round.groupSkillElectric.hasParent());

        tap(round.iconSkillRandom);
        // One use spends one charge: 2 becomes 1.
        assertEquals(1, (int) call(() -> game.gameOption.getNumberSkillRandom()));
        assertTrue(round.groupSkillFire.hasParent());
    }

    @Test
    @Order(6)
    void levelStartedFromTheEndDialogGetsItsLightningPicture() throws Exception {
        // Opens level 1 directly on the render thread, without going through the map.
        run(() -> game.setScreen(new PlayLevelScreen(game, 1)));
        PlayManager manager = get(game.getScreen(), "playManager");
        // over runs on the render thread and ends the level, which builds the end dialog.
        run(manager::over);
        waitUntil("the end dialog", () -> findAll(manager.dialogEndGame, ImageButton.class).size() > 0);
        // Waits about a second at 60 fps before tapping the dialog's first button.
        frames(60);
        tap(call(() -> findAll(manager.dialogEndGame, ImageButton.class).get(0)));
        // A different PlayManager means the next level's screen has replaced this one.
        waitUntil("the next level", () -> get(game.getScreen(), "playManager") != manager);
        PlayManager next = get(game.getScreen(), "playManager");
        waitUntil("the next level's skills", () -> next.groupSkillElectric != null);
        MyLightningBoltPerfect bolt = call(() -> find(next.groupSkillElectric, MyLightningBoltPerfect.class));
        assertNotNull(game.frameBuffer);
        // The bolt's private fb field must be the game's own frame buffer, not a separate one.
        assertSame(game.frameBuffer, get(bolt, "fb"));
    }
}
