package com.pririvia.baychuot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.pririvia.baychuot.desktop.DesktopLauncher;
import com.pririvia.baychuot.screen.LoadingScreen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the game as DesktopLauncher joins it, with a fresh preferences folder, and drives it on
 * the render thread. One game per JVM.
 */
public class GameHarness {
    public static PunchRat game;
    static Thread thread;
    static final AtomicReference<Throwable> crash = new AtomicReference<>();

    public static PunchRat start(String... properties) throws Exception {
        for (int i = 0; i < properties.length; i += 2) System.setProperty(properties[i], properties[i + 1]);
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(540, 960);
        config.setPreferencesConfig(Files.createTempDirectory("prefs").toString(), com.badlogic.gdx.Files.FileType.Absolute);
        game = DesktopLauncher.createGame();
        thread = new Thread(() -> {
            try {
                DesktopLauncher.launch(game, config);
            } catch (Throwable t) {
                crash.set(t);
            }
        });
        thread.start();
        waitUntil("the loading screen", () -> game.getScreen() instanceof LoadingScreen);
        return game;
    }

    /**
     * Starts the game and accepts the consent dialog, so the menu is built.
     */
    public static PunchRat startAtMenu(String... properties) throws Exception {
        start(properties);
        waitUntil("the consent dialog", () -> ((Actor) get(game.getScreen(), "userConsent")).hasParent());
        tap(get(get(game.getScreen(), "userConsent"), "byes"));
        waitUntil("the menu", () -> get(game.getScreen(), "btn_play") != null);
        return game;
    }

    public static void stop() throws Exception {
        if (Gdx.app != null) Gdx.app.exit();
        thread.join(20000);
    }

    public static <T> T call(Callable<T> callable) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                future.complete(callable.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        try {
            return future.get(30, TimeUnit.SECONDS);
        } catch (java.util.concurrent.TimeoutException e) {
            throw new AssertionError("render thread stopped", crash.get());
        }
    }

    public static void run(Runnable runnable) throws Exception {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        waitUntil(what, condition, 60);
    }

    public static void waitUntil(String what, BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (crash.get() != null) throw new AssertionError("game crashed", crash.get());
            if (Gdx.app != null && game.stage != null && call(() -> {
                try {
                    return condition.getAsBoolean();
                } catch (RuntimeException e) {
                    return false;
                }
            })) return;
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what, crash.get());
    }

    public static void frames(int count) throws Exception {
        long start = call(() -> Gdx.graphics.getFrameId());
        waitUntil(count + " frames", () -> Gdx.graphics.getFrameId() >= start + count);
    }

    /**
     * A finger down and up at the actor's centre, through the stage.
     */
    public static void tap(Object target) throws Exception {
        run(() -> press(target));
        frames(2);
    }

    /**
     * The same finger down and up, called on the render thread.
     */
    public static void press(Object target) {
        Actor actor = (Actor) target;
        Vector2 point = game.stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        game.stage.touchDown((int) point.x, (int) point.y, 0, 0);
        game.stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object object, String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static <T extends Actor> T find(Group root, Class<T> type) {
        java.util.List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Every actor of the type under root, in drawing order.
     */
    public static <T extends Actor> java.util.List<T> findAll(Group root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Group) found.addAll(findAll((Group) child, type));
        }
        return found;
    }

    /**
     * Types the answer into the desktop text prompt and presses OK.
     */
    public static void answerPrompt(String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            AtomicReference<Boolean> done = new AtomicReference<>(false);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        find(window, JTextField.class).setText(text);
                        for (JButton button : buttons(window, new java.util.ArrayList<>()))
                            if (button.getText().equals("OK")) button.doClick();
                        done.set(true);
                    }
                }
            });
            if (done.get()) {
                frames(3);
                return;
            }
            Thread.sleep(100);
        }
        fail("no prompt was shown");
    }

    static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) return type.cast(component);
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static java.util.List<JButton> buttons(Container container, java.util.List<JButton> list) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton) list.add((JButton) component);
            if (component instanceof Container) buttons((Container) component, list);
        }
        return list;
    }
}
