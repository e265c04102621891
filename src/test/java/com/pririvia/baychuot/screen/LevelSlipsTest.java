/*
 * Drives level 8 of the running game through GameHarness in a fixed order. startLevel opens the
 * level and zeroes each monster group's total, add spawns monsters on demand through addMonter,
 * and the numbered tests then tap those monsters and the skill icons. All tests share one
 * PlayManager and one level, so each depends on what the earlier ones leave: test 4 relies on the
 * bomb spent in test 3, and test 5 leaves the level, so it must stay last.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.actors.Bomb;
import com.pririvia.baychuot.actors.Ice;
import com.pririvia.baychuot.animation.Spine;
import com.pririvia.baychuot.map.LevelData.MonsterData;
import com.pririvia.baychuot.map.LevelData.MonsterType;
import com.pririvia.baychuot.map.Monster.Monster;
import com.pririvia.baychuot.map.Monster.MouseChild;
import com.pririvia.baychuot.map.PlayManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static com.pririvia.baychuot.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Level 8 (ice and bomb icons), with the level's own spawning stopped so that only the monsters a
 * test adds through PlayManager.addMonter are on the scene.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LevelSlipsTest {
    static PunchRat game;
    static PlayManager manager;

    @BeforeAll
    static void startLevel() throws Exception {
        game = startAtMenu();
        // Zeroing every MonsterData total in the same block that sets the screen keeps the level
        // from spawning its own monsters, so only what add creates is on the scene.
        run(() -> {
            game.setScreen(new PlayLevelScreen(game, 8));
            manager = get(game.getScreen(), "playManager");
            for (MonsterData data : manager.levelData.monsters) data.total = 0;
        });
        // The attached bomb icon is taken as the sign that the level has finished setting up;
        // later tests tap it.
        waitUntil("the bomb icon", () -> ((Spine) get(manager, "iconBombSpine")).hasParent());
    }

    @AfterAll
    static void stopGame() throws Exception {
        stop();
    }

    /**
     * Adds a standing monster of the type, centred at (x, y).
     */
    static Monster add(String type, float x, float y) throws Exception {
        // The size before the spawn is both the index the new monster will get and the threshold
        // the wait below checks. For example, with 3 monsters present, add waits for a fourth and
        // returns monsters.get(3).
        int count = call(() -> manager.monsters.size());
        MonsterData data = new MonsterData();
        data.type = type;
        // Only the type is set; every other MonsterData field keeps its default.
        run(() -> manager.addMonter(data));
        waitUntil(type, () -> manager.monsters.size() > count);
        Monster monster = call(() -> manager.monsters.get(count));
        // Subtracting the origin turns the requested centre into the actor's bottom-left position.
        run(() -> monster.setPosition(x - monster.getOriginX(), y - monster.getOriginY()));
        // Two frames let the new position take effect before the caller taps it.
        frames(2);
        return monster;
    }

    @Test
    @Order(1)
    void aMothersChildLeavesTheSceneWhenItDies() throws Exception {
        tap(add(MonsterType.MouseMother, 320, 600));
        // The child comes from the mother tapped above and is looked up by type in groupBody.
        MouseChild child = call(() -> find(manager.groupBody, MouseChild.class));
        tap(child);
        assertTrue(child.isDead());
        // Death is checked right after the tap, but removal from the scene is only expected after
        // two more frames.
        frames(2);
        assertFalse(child.hasParent());
    }

    @Test
    @Order(2)
    void aTappedMouseBoomCountsOnce() throws Exception {
        Monster mouseBoom = add(MonsterType.MouseBoom, 320, 400);
        // Both counters are read just before the tap, so a single counted tap must show as exactly
        // +60 score and one fewer bad monster.
        int score = manager.score, bad = get(manager, "totalBadMonter");
        tap(mouseBoom);
        assertEquals(score + 60, manager.score);
        assertEquals(bad - 1, (int) get(manager, "totalBadMonter"));
    }

    @Test
    @Order(3)
    void theBombBlastsEachMonsterOnce() throws Exception {
        Monster mouse = add(MonsterType.MouseLevel1, 150, 500), hat = add(MonsterType.MouseLevel2, 450, 500);
        int score = manager.score;
        tap(get(manager, "iconBombSpine"));
        assertTrue(mouse.isDead() && hat.isDead());
        // The expected gain is one kill of each monster, 10 + 30 = 40; a monster counted twice
        // would show as a larger sum.
        assertEquals(score + 10 + 30, manager.score);
    }

    @Test
    @Order(4)
    void skillIconsWorkAgainOnceCharged() throws Exception {
        Bomb bomb = get(manager, "iconBomb");
        Ice ice = get(manager, "iconIce");
        Spine bombIcon = get(manager, "iconBombSpine"), iceIcon = get(manager, "iconIceSpine");
        // Using the ice here empties its gauge as well, so both icons start from a used state
        // before the charges are set.
        tap(iceIcon);
        // The bomb was used by the test above; both gauges are set just short of full.
        run(() -> {
            bomb.charge = 83.9f;
            ice.charge = 79.9f;
        });
        // The icons come back only once the game itself tops the gauges up from these values.
        waitUntil("the charged icons", () -> bombIcon.hasParent() && iceIcon.hasParent());
        tap(bombIcon);
        tap(iceIcon);
        // After each tap the gauge should restart near zero; the message reports both values when
        // it does not.
        assertTrue(bomb.charge < 1 && ice.charge < 1, "bomb " + bomb.charge + ", ice " + ice.charge);
    }

    @Test
    @Order(5)
    void leavingTheLevelFreesItsBackgroundAndHeader() throws Exception {
        PlayLevelScreen screen = (PlayLevelScreen) game.getScreen();
        // A texture's handle reads 0 once libGDX has deleted its GL object, which is what the
        // asserts below check after leaving.
        Texture background = screen.tbg, header = screen.tTranparent;
        // The first ImageButton found in the header is used as the way back to the level map.
        tap(call(() -> find(screen.groupHeader, ImageButton.class)));
        waitUntil("the level map", () -> game.getScreen() instanceof LevelMapScreen);
        assertEquals(0, background.getTextureObjectHandle());
        assertEquals(0, header.getTextureObjectHandle());
    }
}
