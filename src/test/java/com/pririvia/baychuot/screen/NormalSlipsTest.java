/*
 * Plays one normal round against a StandInServer serving stubs/moreapps, with tests ordered so
 * each picks up the state the previous one left. startRound goes from the menu through the
 * play-mode dialog into the round; play is reused at the end to start a new round from the menu.
 * The helpers spawn monsters through round.createRat and place them by their centre. gameOver
 * forces the cheese to its end to reach the game-over buttons for Replay and the ranking. The last
 * test returns to the menu and checks what the round and its game-over panel freed.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.actors.GroupOver;
import com.pririvia.baychuot.actors.Hedgehog;
import com.pririvia.baychuot.actors.MouseMother;
import com.pririvia.baychuot.actors.Rat;
import com.pririvia.baychuot.animation.AnimationActor;
import com.pririvia.baychuot.skills.freeze.ColdAirAnimation;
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
        // The server's address is handed to the game under punchrat.server, so the round's ranking
        // talks to it.
        server = new StandInServer(0, new File("stubs/moreapps"));
        game = startAtMenu("punchrat.server", server.address());
        play();
        // This btn_play is the round's own start button, separate from the menu's button with the
        // same name.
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
        // The dialog is looked up by type under maingroup, and its first ImageButton is taken as
        // normal mode.
        waitUntil("the play-mode dialog", () -> find(game.maingroup, DialogPlayMode.class) != null);
        tap(call(() -> findAll(find(game.maingroup, DialogPlayMode.class), ImageButton.class).get(0)));
        waitUntil("the normal round", () -> game.getScreen() instanceof PlayScreen);
        round = (PlayScreen) game.getScreen();
    }

    /**
     * Lets the cheese be eaten up and waits for the game-over buttons.
     */
    static GroupOver gameOver() throws Exception {
        // The panel counts as ready when btn_replay has a parent, not when the screen changes.
        run(() -> round.cheese.frameIndex = 100);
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
            // The last two or three children of bodygroup are taken as the new spawns, in the
            // order added: [mother, rat] or [mother, rat, bomb rat].
            Actor[] children = round.bodygroup.getChildren().toArray();
            Actor[] added = java.util.Arrays.copyOfRange(children, children.length - (bombRat ? 3 : 2), children.length);
            // All spawns are moved to the one point (320, 500), so a blast at one of them reaches
            // the others.
            for (Actor actor : added) actor.setPosition(320 - actor.getOriginX(), 500 - actor.getOriginY());
            return added;
        });
    }

    /**
     * Spawns one actor through CreateRat and puts its centre at (x, y).
     */
    @SuppressWarnings("unchecked")
    static <T extends Actor> T spawn(Runnable add, float x, float y) throws Exception {
        return call(() -> {
            add.run();
            // peek gives the last child, taken as the actor just added; the unchecked cast relies
            // on the caller's T matching it.
            T added = (T) round.bodygroup.getChildren().peek();
            added.setPosition(x - added.getOriginX(), y - added.getOriginY());
            return added;
        });
    }

    @Test
    @Order(1)
    void blastsReachTheRatAfterAMother() throws Exception {
        Actor[] added = motherAndRat(true);
        // added[2] is the bomb rat and added[1] the normal rat, which must die from the blast even
        // though the mother comes before it.
        tap(added[2]);
        assertTrue(((Rat) added[1]).die, "bomb rat");
        added = motherAndRat(false);
        // Second pass: a fresh mother and rat, this time hit with the bomb icon instead of a bomb
        // rat.
        tap(round.spineBomb);
        assertTrue(((Rat) added[1]).die, "bomb icon");
    }

    @Test
    @Order(2)
    void replayShowsNoIconOfTheLastRound() throws Exception {
        tap(get(gameOver(), "btn_replay"));
        frames(2);
        // After Replay, only the current round's ice and bomb icons may remain in spineManager;
        // any other spine was left over from the last round.
        assertTrue(call(() -> game.spineManager.spines.stream().allMatch(spine -> spine == round.spineIce || spine == round.spineBomb)));
    }

    @Test
    @Order(3)
    void aMotherExplodesOnlyWhenBlasted() throws Exception {
        int[] explosions = call(() -> {
            round.createRat.addMouseMother();
            round.createRat.addMouseMother();
            Array<Actor> children = round.bodygroup.getChildren();
            // With two mothers appended, the second-last is blasted and the last burnt, and the
            // AnimationActor count is taken after each. The expected {1, 0} means one animation
            // for the blast and none for fire.
            MouseMother blasted = (MouseMother) children.get(children.size - 2), burnt = (MouseMother) children.peek();
            int before = findAll(round.bodygroup, AnimationActor.class).size();
            blasted.collisionBoom();
            int afterBlast = findAll(round.bodygroup, AnimationActor.class).size();
            burnt.collisionFire();
            return new int[]{afterBlast - before, findAll(round.bodygroup, AnimationActor.class).size() - afterBlast};
        });
        assertArrayEquals(new int[]{1, 0}, explosions);
    }

    @Test
    @Order(4)
    void aHedgehogHeadingStraightDownTurnsAndFreesItsOldPathTexture() throws Exception {
        Hedgehog hedgehog = spawn(round.createRat::addHedgehog, 320, 600);
        run(() -> {
            // Clearing actions and setting rotation 0 gives the straight-down heading the test
            // name refers to. The flags below make the following frames run the hedgehog's path
            // step again.
            hedgehog.clearActions();
            hedgehog.setRotation(0);
            hedgehog.finishAction = false;
            hedgehog.checkCal = true;
        });
        frames(3);
        // A heading with no target line would leave it stuck on an endless move.
        assertTrue(Float.isFinite(hedgehog.posx) && Float.isFinite(hedgehog.posy), hedgehog.posx + ", " + hedgehog.posy);
        // The path texture is captured first, then expected to read handle 0 once finishAction has
        // let it go.
        Texture path = call(() -> get(hedgehog, "texture"));
        run(() -> hedgehog.finishAction = true);
        frames(2);
        assertEquals(0, path.getTextureObjectHandle());
    }

    @Test
    @Order(5)
    void aDeadRatFreesItsPixmapWhenItLeaves() throws Exception {
        Rat rat = spawn(() -> round.createRat.addMouseNormal(0), 320, 300);
        tap(rat);
        assertTrue(rat.die);
        // The pixmap is only expected to be disposed after the rat has left the scene.
        waitUntil("the dead rat to leave", () -> !rat.hasParent(), 10);
        assertTrue(((Pixmap) get(rat, "pixmap")).isDisposed());
    }

    @Test
    @Order(6)
    void iceFreezesOnlyWhenChargedAndAFrozenEatingMotherLeavesTheCountOnce() throws Exception {
        MouseMother mother = spawn(round.createRat::addMouseMother, 320, 700);
        // Once its path is cleared, the test waits until the mother reports isEating.
        run(mother::clearnPath);
        waitUntil("the mother eating", () -> get(mother, "isEating"));
        // Two taps in one frame: only the first finds the ice charged.
        int colds = call(() -> {
            press(round.spineIce);
            press(round.spineIce);
            // Both presses run in one block, so the count of ColdAirAnimation under maingroup
            // shows how many freezes the two presses started.
            return findAll(game.maingroup, ColdAirAnimation.class).size();
        });
        assertEquals(1, colds);
        waitUntil("the mother frozen", () -> mother.isFreezed() && find(game.maingroup, ColdAirAnimation.class) == null, 10);
        int[] numRat = call(() -> {
            // numRat is read right before and after the kill in one block; equal values mean the
            // kill did not change the count again.
            int before = round.cheese.numRat;
            // toFront keeps other actors on the same spot from catching the press.
            mother.toFront();
            press(mother);
            return new int[]{before, round.cheese.numRat};
        });
        assertTrue((boolean) get(mother, "isDead"));
        assertEquals(numRat[0], numRat[1]);
    }

    @Test
    @Order(7)
    void theRankingButtonKnowsTheStoredName() throws Exception {
        // A name is stored first, so the ranking is expected to open without asking for one.
        run(() -> game.gameOption.setName("Tester"));
        tap(get(gameOver(), "btn_ranking"));
        waitUntil("the ranking", () -> round.rankingGroup != null && round.rankingGroup.hasParent(), 10);
    }

    @Test
    @Order(8)
    void leavingAfterTheRankingCleansUp() throws Exception {
        GroupOver over = round.cheese.groupOver;
        tap(get(round.rankingGroup, "btn_close"));
        // BACK is sent at most three times and stops as soon as the LoadingScreen is current.
        for (int i = 0; i < 3 && !(game.getScreen() instanceof LoadingScreen); i++) {
            run(() -> game.stage.keyUp(Input.Keys.BACK));
        }
        waitUntil("the menu", () -> ((LoadingScreen) game.getScreen()).btn_play != null);
        // A firegroup with no stage shows the round's actors were taken off the stage.
        assertNull(round.firegroup.getStage());
        // The game-over panel's overlay and font are freed with the screen.
        assertTrue(((Pixmap) get(over, "pixmap")).isDisposed());
        assertEquals(0, ((Texture) get(over, "texture")).getTextureObjectHandle());
        // The score label's font texture reads handle 0 once that font has been disposed.
        assertEquals(0, ((Label) get(over, "lb_score")).getStyle().font.getRegion().getTexture().getTextureObjectHandle());
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        // Opening and closing the menu's ranking, then starting a round, checks that the menu
        // still works after the old round was left.
        tap(get(menu, "btn_high"));
        waitUntil("the ranking", () -> menu.rankingGroup != null && menu.rankingGroup.hasParent(), 10);
        tap(get(menu.rankingGroup, "btn_close"));
        play();
        // The menu's play button must be off the stage once the new round is shown.
        assertNull(menu.btn_play.getStage());
    }
}
