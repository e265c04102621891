package com.pririvia.baychuot.screen;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.server.StandInServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.pririvia.baychuot.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The ranking board and the more-apps screen against the stand-in server on this machine.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerScreensTest {
    static StandInServer server;
    static int port;
    static PunchRat game;
    static final List<String> log = new ArrayList<>();

    static void startServer() throws Exception {
        server = new StandInServer(port, new File("stubs/moreapps"));
        port = Integer.parseInt(server.address().replaceAll(".*:", ""));
        for (String row : new String[]{"deviceid=b&name=Bob&score=900", "deviceid=c&name=Carol&score=300"}) {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "/hsgameranking?appid=x&" + row).openConnection();
            assertEquals(200, connection.getResponseCode());
        }
    }

    @BeforeAll
    static void startGame() throws Exception {
        startServer();
        game = startAtMenu("punchrat.server", server.address());
        run(() -> {
            ApplicationLogger logger = new Lwjgl3ApplicationLogger();
            Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
                @Override
                public void log(String tag, String message) {
                    synchronized (log) {
                        log.add(tag + ": " + message);
                    }
                    logger.log(tag, message);
                }
            });
            game.gameOption.setBestScore(450);
        });
    }

    @AfterAll
    static void stopGame() throws Exception {
        stop();
        server.stop();
    }

    static List<String> rows(RankingGroup board) {
        return findAll(board.table, Label.class).stream().map(label -> label.getText().toString()).collect(Collectors.toList());
    }

    @Test
    @Order(1)
    void scoreButtonSubmitsTheBestScoreAndShowsTheBoard() throws Exception {
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        tap(menu.btn_high);
        answerPrompt("Alice");
        waitUntil("the board", () -> menu.rankingGroup.table != null);
        List<String> rows = call(() -> rows(menu.rankingGroup));
        assertEquals(List.of("Bob", "900"), rows.subList(0, 2));
        assertEquals(List.of("Alice", "450"), rows.subList(rows.size() - 2, rows.size()));
        assertFalse(call(() -> menu.rankingGroup.message.hasParent() || menu.rankingGroup.tryBtn.hasParent()));
        // The stand-in now holds the player's best score under this device.
        HttpURLConnection list = (HttpURLConnection) new URL(server.address() + "/hsgameranking?appid=x").openConnection();
        list.setRequestMethod("POST");
        assertTrue(new String(list.getInputStream().readAllBytes()).contains("{\"name\":\"Alice\",\"score\":\"450\"}"));
        tap(menu.rankingGroup.btn_close);
    }

    @Test
    @Order(2)
    void boardShowsTryAgainWithTheServerStoppedAndLoadsAfterItsRestart() throws Exception {
        server.stop();
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        tap(menu.btn_high);
        RankingGroup board = menu.rankingGroup;
        waitUntil("try again", () -> board.tryBtn.hasParent() && board.message.hasParent());
        assertEquals("Can't load data", call(() -> board.message.getText().toString()));
        assertNull(board.table);
        startServer();
        tap(board.tryBtn);
        waitUntil("the board", () -> board.table != null);
        assertEquals("Bob", call(() -> rows(board).get(0)));
        assertFalse(call(() -> board.tryBtn.hasParent() || board.message.hasParent()));
        tap(board.btn_close);
    }

    @Test
    @Order(3)
    void moreAppsListsTheServersAppsAndOpensTheirStoreLinks() throws Exception {
        run(() -> game.setScreen(new MoreAppScreen(game)));
        MoreAppScreen screen = (MoreAppScreen) game.getScreen();
        waitUntil("four logos", () -> screen.savelogo.size() == 4 && screen.savelogo.stream().noneMatch(logo ->
                ((TextureRegionDrawable) logo.getDrawable()).getRegion().getTexture() == screen.texturelogo));
        List<String> names = call(() -> findAll(screen.rootGroup, Label.class).stream().map(label -> label.getText().toString()).collect(Collectors.toList()));
        assertEquals(List.of("Rat Race", "Cheese Tower", "Hedgehog Roll", "Mouse Maze"), names);
        tap(screen.savelogo.get(1));
        synchronized (log) {
            assertTrue(log.contains("DesktopLeaderboard: openStore com.example.cheesetower"), log.toString());
        }
    }

    @Test
    @Order(4)
    void moreAppsShowsTryAgainWithTheServerStopped() throws Exception {
        server.stop();
        run(() -> game.setScreen(new MoreAppScreen(game)));
        MoreAppScreen screen = (MoreAppScreen) game.getScreen();
        waitUntil("try again", () -> screen.tryBtn.hasParent() && screen.message.hasParent());
        assertTrue(screen.savelogo.isEmpty());
    }
}
