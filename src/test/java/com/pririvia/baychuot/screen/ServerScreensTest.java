/*
 * Exercises the ranking board and the more-apps screen against a local StandInServer on one port,
 * and swaps in an HttpServer that answers errors when a test needs failures. The tests run in
 * order and share one game and one port. startServer seeds two ranking rows, startTroubledServer
 * takes over the same port, and restartStandIn brings the seeded server back. Every game log line
 * is copied into log, so tests can check the list's arrival and the store links. rows reads a
 * board's labels in table order, so names and scores compare as consecutive pairs.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.server.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static com.pririvia.baychuot.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The ranking board and the more-apps screen against the stand-in server on this machine.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerScreensTest {
    static StandInServer server;
    static HttpServer troubled;
    static int port;
    static PunchRat game;
    /**
     * Log lines can arrive from threads other than the test's, so every read, write and clear
     * locks the list.
     */
    static final List<String> log = new ArrayList<>();

    static void startServer() throws Exception {
        server = new StandInServer(port, new File("stubs/moreapps"));
        // port starts at 0; the greedy pattern strips everything up to the last colon, leaving the
        // real port, so later restarts bind the same port the game was told about.
        port = Integer.parseInt(server.address().replaceAll(".*:", ""));
        // Two rows, Bob 900 and Carol 300, are seeded before any test, and each seeding request
        // must answer 200 or setup fails.
        for (String row : new String[]{"deviceid=b&name=Bob&score=900", "deviceid=c&name=Carol&score=300"}) {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "/hsgameranking?appid=x&" + row).openConnection();
            assertEquals(200, connection.getResponseCode());
        }
    }

    /**
     * A server in trouble on the stand-in's port: the board lists Bob, a score submission gets
     * status 500 a little later than the list, and so does the app list.
     */
    static void startTroubledServer() throws Exception {
        server.stop();
        troubled = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A cached pool lets the delayed answers run alongside the prompt list answer.
        troubled.setExecutor(Executors.newCachedThreadPool());
        troubled.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // A /hsgameranking request without deviceid is the list; one with deviceid is a score
            // submission, and any other path is treated as not a list.
            boolean list = exchange.getRequestURI().getPath().equals("/hsgameranking") && !exchange.getRequestURI().getQuery().contains("deviceid");
            if (!list) {
                try {
                    // Non-list requests wait 300 ms, so a submission fails after the list has
                    // already been shown.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = "[{\"name\":\"Bob\",\"score\":\"900\"}]".getBytes();
            // Length -1 sends the 500 with no body, while the list gets 200 and Bob's row.
            exchange.sendResponseHeaders(list ? 200 : 500, list ? body.length : -1);
            if (list) exchange.getResponseBody().write(body);
            exchange.close();
        });
        troubled.start();
    }

    static void restartStandIn() throws Exception {
        troubled.stop(0);
        startServer();
    }

    @BeforeAll
    static void startGame() throws Exception {
        startServer();
        game = startAtMenu("punchrat.server", server.address());
        run(() -> {
            // The wrapper still forwards every line to a plain Lwjgl3ApplicationLogger and also
            // records it as "tag: message".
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
            // 450 is the best score the score button is expected to submit in the first test.
            game.gameOption.setBestScore(450);
        });
    }

    @AfterAll
    static void stopGame() throws Exception {
        stop();
        server.stop();
    }

    static List<String> rows(RankingGroup board) {
        // Labels are read in table order, so the seeded board gives [Bob, 900, Carol, 300, ...].
        return findAll(board.table, Label.class).stream().map(label -> label.getText().toString()).collect(Collectors.toList());
    }

    @Test
    @Order(1)
    void scoreButtonSubmitsTheBestScoreAndShowsTheBoard() throws Exception {
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        tap(menu.btn_high);
        // No name is stored yet, so tapping the score button asks for one.
        answerPrompt("Alice");
        waitUntil("the board", () -> menu.rankingGroup.table != null);
        List<String> rows = call(() -> rows(menu.rankingGroup));
        // The top row must be Bob 900, and the last row the player's own name with the best score.
        assertEquals(List.of("Bob", "900"), rows.subList(0, 2));
        assertEquals(List.of("Alice", "450"), rows.subList(rows.size() - 2, rows.size()));
        assertFalse(call(() -> menu.rankingGroup.message.hasParent() || menu.rankingGroup.tryBtn.hasParent()));
        // The stand-in now holds the player's best score under this device.
        HttpURLConnection list = (HttpURLConnection) new URL(server.address() + "/hsgameranking?appid=x").openConnection();
        // A POST without deviceid reads the list straight from the server, independently of the
        // game.
        list.setRequestMethod("POST");
        assertTrue(new String(list.getInputStream().readAllBytes()).contains("{\"name\":\"Alice\",\"score\":\"450\"}"));
        tap(menu.rankingGroup.btn_close);
    }

    @Test
    @Order(2)
    void boardShowsTryAgainWithTheServerStoppedAndLoadsAfterItsRestart() throws Exception {
        // With the server stopped, the board must show the message and the try-again button and
        // build no table.
        server.stop();
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        tap(menu.btn_high);
        RankingGroup board = menu.rankingGroup;
        waitUntil("try again", () -> board.tryBtn.hasParent() && board.message.hasParent());
        assertEquals("Can't load data", call(() -> board.message.getText().toString()));
        assertNull(board.table);
        // Restarting on the same port lets try-again reach the server at the address the game
        // already holds.
        startServer();
        tap(board.tryBtn);
        waitUntil("the board", () -> board.table != null);
        assertEquals("Bob", call(() -> rows(board).get(0)));
        assertFalse(call(() -> board.tryBtn.hasParent() || board.message.hasParent()));
        tap(board.btn_close);
    }

    /**
     * Opens the board and holds the render thread for a second and a half: a try-again button shown
     * meanwhile was added from another thread.
     */
    static boolean tryAgainShownWhileTheRenderThreadIsHeld(LoadingScreen menu) throws Exception {
        return call(() -> {
            press(menu.btn_high);
            // The loop polls inside call, so the render thread stays busy for the whole 1.5 s; a
            // true result means tryBtn got a parent from another thread.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                if (menu.rankingGroup.tryBtn.hasParent()) return true;
                Thread.sleep(20);
            }
            return false;
        });
    }

    @Test
    @Order(3)
    void failedRequestsChangeTheBoardOnlyOnTheRenderThread() throws Exception {
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        server.stop();
        // First with nothing listening, then with the list answered and the submission failing, no
        // try-again may appear while the render thread is held, but it must appear afterwards.
        assertFalse(tryAgainShownWhileTheRenderThreadIsHeld(menu));
        waitUntil("try again", () -> menu.rankingGroup.tryBtn.hasParent() && menu.rankingGroup.message.hasParent());
        tap(menu.rankingGroup.btn_close);
        // Now the list loads and the submission gets status 500.
        startTroubledServer();
        assertFalse(tryAgainShownWhileTheRenderThreadIsHeld(menu));
        // In the second case the name row stays next to try-again, because the list loaded before
        // the submission failed.
        waitUntil("try again", () -> menu.rankingGroup.tryBtn.hasParent() && menu.rankingGroup.lb_name.hasParent());
        tap(menu.rankingGroup.btn_close);
    }

    @Test
    @Order(4)
    void tryAgainAfterAFailedSubmissionShowsOneTable() throws Exception {
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        tap(menu.btn_high);
        RankingGroup board = menu.rankingGroup;
        // The submission fails after the list is shown, so try again lies over the table.
        waitUntil("the board and try again", () -> board.table != null && board.lb_name.hasParent());
        // The first table is kept so the reloaded one can be told apart by identity.
        Table first = board.table;
        tap(board.tryBtn);
        waitUntil("the board again", () -> board.table != first && board.lb_name.hasParent());
        // A single ScrollPane shows the old table was replaced, not stacked under the new one.
        assertEquals(1, (int) call(() -> findAll(board, ScrollPane.class).size()));
        // One divider over the table's last row, one over the local-score row.
        assertEquals(2, (long) call(() -> findAll(board, Image.class).stream().filter(image -> image.getDrawable() == board.skin.getDrawable("line")).count()));
        tap(board.btn_close);
        // The erroring server is stopped and the seeded one restored for the tests that follow.
        restartStandIn();
    }

    @Test
    @Order(5)
    void closingTheBoardBeforeTheListArrivesFreesItsAtlases() throws Exception {
        LoadingScreen menu = (LoadingScreen) game.getScreen();
        // Clearing the log means only the list answer from this opening can satisfy the wait
        // below.
        synchronized (log) {
            log.clear();
        }
        List<Texture> atlasPages = call(() -> {
            press(menu.btn_high);
            // The atlas pages are captured between opening and closing in one block, before any
            // answer can be handled.
            List<Texture> pages = List.of(menu.rankingGroup.textureAtlas.getTextures().first(), menu.rankingGroup.tryAtlas.getTextures().first());
            press(menu.rankingGroup.btn_close);
            return pages;
        });
        waitUntil("the list", () -> {
            synchronized (log) {
                // A line starting with "in Jsonarray" is taken as the list having arrived after
                // the board was closed.
                return log.stream().anyMatch(line -> line.startsWith("in Jsonarray"));
            }
        });
        // Five frames give the late answer time to be handled; the closed board must not return,
        // and both pages must read handle 0.
        frames(5);
        assertFalse(menu.rankingGroup.hasParent());
        for (Texture page : atlasPages) assertEquals(0, page.getTextureObjectHandle());
    }

    @Test
    @Order(6)
    void moreAppsListsTheServersAppsAndOpensTheirStoreLinks() throws Exception {
        run(() -> game.setScreen(new MoreAppScreen(game)));
        MoreAppScreen screen = (MoreAppScreen) game.getScreen();
        // Loading counts as done when all four logos exist and none still shows texturelogo.
        waitUntil("four logos", () -> screen.savelogo.size() == 4 && screen.savelogo.stream().noneMatch(logo ->
                ((TextureRegionDrawable) logo.getDrawable()).getRegion().getTexture() == screen.texturelogo));
        List<String> names = call(() -> findAll(screen.rootGroup, Label.class).stream().map(label -> label.getText().toString()).collect(Collectors.toList()));
        // Names must come in the order the server lists the apps.
        assertEquals(List.of("Rat Race", "Cheese Tower", "Hedgehog Roll", "Mouse Maze"), names);
        tap(screen.savelogo.get(1));
        synchronized (log) {
            // Tapping the second logo must reach openStore with its link, which the logger prints.
            assertTrue(log.contains("DesktopLeaderboard: openStore com.example.cheesetower"), log.toString());
        }
    }

    @Test
    @Order(7)
    void moreAppsKeepsThePlaceholderForALogoThatIsNoImage() throws Exception {
        Path folder = Files.createTempDirectory("moreapps");
        // A copy of stubs/moreapps with ratrace.png overwritten by text gives one logo that cannot
        // be decoded.
        for (File file : new File("stubs/moreapps").listFiles()) Files.copy(file.toPath(), folder.resolve(file.getName()));
        Files.writeString(folder.resolve("ratrace.png"), "not an image");
        server.stop();
        // Same port as before, now serving the altered folder.
        server = new StandInServer(port, folder.toFile());
        run(() -> game.setScreen(new MoreAppScreen(game)));
        MoreAppScreen screen = (MoreAppScreen) game.getScreen();
        waitUntil("three logos", () -> screen.savelogo.size() == 4 && screen.savelogo.stream().filter(logo ->
                ((TextureRegionDrawable) logo.getDrawable()).getRegion().getTexture() != screen.texturelogo).count() == 3);
        // Thirty more frames give the bad logo time to fail, after which the first logo must still
        // show texturelogo.
        frames(30);
        assertSame(screen.texturelogo, call(() -> ((TextureRegionDrawable) screen.savelogo.get(0).getDrawable()).getRegion().getTexture()));
        server.stop();
        startServer();
    }

    @Test
    @Order(8)
    void moreAppsShowsTryAgainWhenTheServerAnswersAnError() throws Exception {
        // Every more-apps request gets status 500 here, since only the ranking list path answers
        // 200.
        startTroubledServer();
        run(() -> game.setScreen(new MoreAppScreen(game)));
        MoreAppScreen screen = (MoreAppScreen) game.getScreen();
        waitUntil("try again", () -> screen.tryBtn.hasParent() && screen.message.hasParent());
        // The loading image must be gone once try-again shows.
        assertFalse(call(() -> ((Image) get(screen, "img_loading")).hasParent()));
        restartStandIn();
    }

    @Test
    @Order(9)
    void moreAppsShowsTryAgainWithTheServerStopped() throws Exception {
        server.stop();
        run(() -> game.setScreen(new MoreAppScreen(game)));
        MoreAppScreen screen = (MoreAppScreen) game.getScreen();
        waitUntil("try again", () -> screen.tryBtn.hasParent() && screen.message.hasParent());
        // No logo entries are made when the list never loads.
        assertTrue(screen.savelogo.isEmpty());
    }
}
