package com.pririvia.baychuot.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.actors.GroupOver;
import com.pririvia.baychuot.actors.Rat;
import com.pririvia.baychuot.server.StandInServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.io.File;

import static com.pririvia.baychuot.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * One normal round, its game over, Replay, the ranking and the way back to the menu.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NormalSlipsTest {
    static StandInServer server;
    static PunchRat game;
    static PlayScreen round;

    @BeforeAll
    static void startRound() throws Exception {
        server = new StandInServer(0, new File("stubs/moreapps"));
        game = startAtMenu("punchrat.server", server.address());
        play();
        tap(round.btn_play);
        waitUntil("the bomb icon", () -> round.spineBomb.hasParent());
    }

    @AfterAll
    static void stopGame() throws Exception {
        stop();
        server.stop();
    }

    static void play() throws Exception {
        tap(((LoadingScreen) game.getScreen()).btn_play);
        waitUntil("the play-mode dialog", () -> find(game.maingroup, DialogPlayMode.class) != null);
        tap(call(() -> findAll(find(game.maingroup, DialogPlayMode.class), ImageButton.class).get(0)));
        waitUntil("the normal round", () -> game.getScreen() instanceof PlayScreen);
        round = (PlayScreen) game.getScreen();
    }

    /**
     * Lets the cheese be eaten up and waits for the game-over buttons.
     */
    static GroupOver gameOver() throws Exception {
        run(() -> round.cheese.i = 100);
        waitUntil("the game-over buttons", () -> ((Actor) get(round.cheese.groupOver, "btn_replay")).hasParent());
        return round.cheese.groupOver;
    }

    /**
     * Spawns a mother, a rat and, if asked, a bomb rat, all on one spot.
     */
    static Actor[] motherAndRat(boolean bombRat) throws Exception {
        return call(() -> {
            round.createRat.addMouseMother();
            round.createRat.addMouseNormal(0);
            if (bombRat) round.createRat.addMouseBoom();
            Actor[] children = round.bodygroup.getChildren().toArray();
            Actor[] added = java.util.Arrays.copyOfRange(children, children.length - (bombRat ? 3 : 2), children.length);
            for (Actor actor : added) actor.setPosition(320 - actor.getOriginX(), 500 - actor.getOriginY());
            return added;
        });
    }

    @Test
    @Order(1)
    void blastsReachTheRatAfterAMother() throws Exception {
        Actor[] added = motherAndRat(true);
        tap(added[2]);
        assertTrue(((Rat) added[1]).die, "bomb rat");
        added = motherAndRat(false);
        tap(round.spineBomb);
        assertTrue(((Rat) added[1]).die, "bomb icon");
    }

    @Test
    @Order(2)
    void replayShowsNoIconOfTheLastRound() throws Exception {
        tap(get(gameOver(), "btn_replay"));
        frames(2);
        assertTrue(call(() -> game.spineManager.spines.stream().allMatch(spine -> spine == round.spineIce || spine == round.spineBomb)));
    }

    @Test
    @Order(3)
    void theRankingButtonKnowsTheStoredName() throws Exception {
        run(() -> game.gameOption.setName("Tester"));
        tap(get(gameOver(), "btn_ranking"));
        waitUntil("the ranking", () -> round.rankingGroup != null && round.rankingGroup.hasParent(), 10);
    }

    @Test
    @Order(4)
    void leavingAfterTheRankingCleansUp() throws Exception {
        tap(get(round.rankingGroup, "btn_close"));
        for (int i = 0; i < 3 && !(game.getScreen() instanceof LoadingScreen); i++) {
            run(() -> game.stage.keyUp(Input.Keys.BACK));
        }
        waitUntil("the menu", () -> ((LoadingScreen) game.getScreen()).btn_play != null);
        assertNull(round.firegroup.getStage());
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        tap(get(menu, "btn_high"));
        waitUntil("the ranking", () -> menu.rankingGroup != null && menu.rankingGroup.hasParent(), 10);
        tap(get(menu.rankingGroup, "btn_close"));
        play();
        assertNull(menu.btn_play.getStage());
    }
}
