/*
 * Runs one game for the whole class and walks it from the first screen into both kinds of round.
 * The methods run in Order sequence and share the game, so each one starts on the screen the
 * previous one left. Test 4 uses the level screen that test 3 opened, and test 5 replaces whatever
 * screen is showing.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.actors.Rat;
import com.pririvia.baychuot.map.LevelNode;
import com.pririvia.baychuot.map.PlayManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.List;

import static com.pririvia.baychuot.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Without the order annotation JUnit may reorder the methods, and each would find an unexpected
 * screen.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameStartTest {
    static PunchRat game;

    @BeforeAll
    static void startGame() throws Exception {
        // One game for all the tests, stopped once at the end.
        game = start();
    }

    @AfterAll
    static void stopGame() throws Exception {
        stop();
    }

    @Test
    @Order(1)
    void startsOnTheLoadingScreenThenConsentLeadsToTheMenu() throws Exception {
        // The cast holds because start has already waited for a LoadingScreen.
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        waitUntil("the consent dialog", () -> menu.userConsent.hasParent());
        tap(get(menu.userConsent, "byes"));
        waitUntil("the menu", () -> menu.btn_play != null && menu.btn_play.hasParent());
        assertTrue(call(() -> game.gameOption.ADSNPA_GetIsSelected()));
        assertFalse(call(() -> game.gameOption.ADSNPA_GetIsNPA()));
    }

    /**
     * Opens the play-mode dialog from the menu and returns it. The actor tree is searched inside
     * call, on the render thread.
     */
    static DialogPlayMode openPlayMode() throws Exception {
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        tap(menu.btn_play);
        waitUntil("the play-mode dialog", () -> find(game.maingroup, DialogPlayMode.class) != null);
        return call(() -> find(game.maingroup, DialogPlayMode.class));
    }

    @Test
    @Order(2)
    void normalRoundStarts() throws Exception {
        DialogPlayMode dialog = openPlayMode();
        tap(call(() -> findAll(dialog, ImageButton.class).get(0)));
        waitUntil("the normal round", () -> game.getScreen() instanceof PlayScreen);
        PlayScreen round = (PlayScreen) game.getScreen();
        tap(round.btn_play);
        // Rats appear only some time after play is tapped, hence the 30-second allowance.
        waitUntil("a rat", () -> find(round.bodygroup, Rat.class) != null, 30);
        assertNotNull(round.cheese);
        assertEquals(PunchRat.GameState.isPlaying, game.gameState);
    }

    @Test
    @Order(3)
    void levelRoundStartsFromTheMap() throws Exception {
        // A new LoadingScreen brings the menu back from the normal round.
        run(() -> game.setScreen(new LoadingScreen(game)));
        waitUntil("the menu", () -> ((LoadingScreen) game.getScreen()).btn_play != null);
        DialogPlayMode dialog = openPlayMode();
        tap(call(() -> findAll(dialog, ImageButton.class).get(1)));
        waitUntil("the level map", () -> game.getScreen() instanceof LevelMapScreen);
        List<LevelNode> nodes = call(() -> findAll(game.maingroup, LevelNode.class));
        assertEquals(60, nodes.size());
        // level is private and read by reflection; the cast unboxes it so the node for level 1 is
        // tapped.
        tap(nodes.stream().filter(node -> (int) get(node, "level") == 1).findFirst().get());
        waitUntil("the level dialog", () -> find(game.maingroup, DialogLevel.class) != null);
        DialogLevel dialogLevel = call(() -> find(game.maingroup, DialogLevel.class));
        tap(call(() -> findAll(dialogLevel, ImageButton.class).get(0)));
        waitUntil("the level round", () -> game.getScreen() instanceof PlayLevelScreen);
        PlayManager manager = get(game.getScreen(), "playManager");
        // The level round is accepted once at least one monster exists.
        waitUntil("a monster", () -> manager.monsters.size() > 0, 30);
        assertEquals(1, manager.level);
    }

    @Test
    @Order(4)
    void everyLevelFileIsRead() throws Exception {
        PlayManager manager = get(game.getScreen(), "playManager");
        for (int level = 1; level <= 21; level++) {
            final int n = level;
            // Each file is read on the render thread, where file and asset access belong.
            call(() -> {
                manager.level = n;
                manager.readLevelData();
                return null;
            });
            assertFalse(manager.levelData.monsters.isEmpty(), "level " + n);
            assertTrue(manager.levelData.countBadMonter() > 0, "level " + n);
        }
        // Level 21 is level 20 made harder: every total is raised by 5.
        manager.level = 20;
        // manager.level is written from the test thread but read inside call. If level 20 has 3
        // monster entries totalling 30, level 21 must total 30 + 5 × 3 = 45.
        call(() -> { manager.readLevelData(); return null; });
        int total20 = manager.levelData.getTotalMonter();
        manager.level = 21;
        call(() -> { manager.readLevelData(); return null; });
        assertEquals(total20 + 5 * manager.levelData.monsters.size(), manager.levelData.getTotalMonter());
    }

    @Test
    @Order(5)
    void menuPanelStaysCentredOnAShortScreen() throws Exception {
        // The scale MyGame.create works out for a 540x720 window (camera 640x853).
        run(() -> {
            // 853 / 960 is about 0.889.
            game.scale = 853 / 960f;
            game.setScreen(new LoadingScreen(game));
        });
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        waitUntil("the menu", () -> menu.btn_play != null);
        // (320, 480) is the middle of a 640x960 panel in bodygroup's own coordinates, and it must
        // land within half a unit of the camera centre.
        Vector2 centre = call(() -> menu.bodygroup.localToStageCoordinates(new Vector2(320, 480)));
        assertEquals(game.cameraWidth / 2, centre.x, 0.5f);
        assertEquals(game.cameraHeight / 2, centre.y, 0.5f);
    }

    @Test
    @Order(6)
    void aLongFrameStepsTheWorldUntilItCatchesUp() throws Exception {
        // A 200 ms stall on the render thread makes the next frame's delta about 0.2 s, twelve
        // steps of 1/60 s.
        run(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        frames(2);
        // The private accumulator must hold less than one step once the world has caught up.
        assertTrue(call(() -> (float) get(game, "accumulator")) < 1 / 60f);
    }
}
