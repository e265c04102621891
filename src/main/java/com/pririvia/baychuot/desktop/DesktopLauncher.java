/*
 * Builds the desktop window and the game, then runs them. main sets a 540x960 portrait window and
 * passes the result of createGame to launch. The two steps are separate public methods so a caller
 * can supply its own configuration. launch subclasses the LWJGL3 application only to return a
 * custom input. In that input a text prompt becomes a Swing dialog on the Swing thread, its answer
 * is posted back to the render thread, and Escape reaches the game as BACK.
 */
package com.pririvia.baychuot.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.pririvia.baychuot.PunchRat;

import org.lwjgl.glfw.GLFW;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Desktop start: a portrait window running PunchRat with the desktop platform stand-in. It adds
 * what a phone gives and LWJGL3 lacks: a text prompt, and Escape as the BACK key.
 */
public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Punch Rat");
        config.setWindowedMode(540, 960);
        launch(createGame(), config);
    }

    public static PunchRat createGame() {
        DesktopLeaderboard leaderboard = new DesktopLeaderboard();
        PunchRat game = new PunchRat(leaderboard);
        // The game takes the leaderboard in its constructor, so the back link can only be set once
        // the game exists.
        leaderboard.setGame(game);
        return game;
    }

    /**
     * Runs the game until its window closes.
     */
    public static void launch(PunchRat game, Lwjgl3ApplicationConfiguration config) {
        // The anonymous subclass exists only to replace the input created for each window.
        new Lwjgl3Application(game, config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public void getTextInput(final TextInputListener listener, final String title, final String text, final String hint, OnscreenKeyboardType type) {
                        // invokeLater returns at once, so the render loop keeps running while the
                        // modal dialog waits on the Swing event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // showInputDialog returns null when the user cancels or closes the
                                // dialog; otherwise it returns the typed text, which starts as
                                // text.
                                final String input = (String) JOptionPane.showInputDialog(null, title + " " + hint, title, JOptionPane.QUESTION_MESSAGE, null, null, text);
                                // The listener is called back on the render thread, where game
                                // code may touch scene2d and GL state.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (input == null) listener.canceled();
                                        else listener.input(input);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        // Only Escape is remapped; every other key keeps the default
                        // LWJGL-to-libGDX mapping.
                        if (lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE) return Input.Keys.BACK;
                        return super.getGdxKeyCode(lwjglKeyCode);
                    }
                };
            }
        };
    }
}
