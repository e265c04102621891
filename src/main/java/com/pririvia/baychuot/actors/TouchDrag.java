/*
 * Spawns a fading, drifting touch effect while the player presses or drags on the game's main
 * group. A ClickListener on that group writes isTouching and the latest pointer position. While
 * the pointer is down, act reads them each frame and calls makeeffect. That centres the screen's
 * shared touch actor on the point and starts a two-second fade and move ending in removal. Since
 * the action restarts on every frame of contact, the fade and removal run to their end only after
 * release.
 */
package com.pririvia.baychuot.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pririvia.baychuot.screen.PlayScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class TouchDrag extends Actor {
    Image star;
    Image star1;
    Image star2;
    Image star3;
    Image star4;
    Image star5;
    Image star6;
    Image star7;
    Image star8;
    Image star9;
    Image star10;
    Image star11;
    Image star12;
    Image star13;
    boolean isTouching;
    float pos_x, pos_y;
    int i = 0;
    PlayScreen playScreen;
    Random random, random1, randompos;
    ArrayList<Texture> imageArrayList;
    int k, m;
    boolean effectReady = true;

    public TouchDrag(PlayScreen playScreen) {
        this.playScreen = playScreen;
        random = new Random();
        random1 = new Random();
        randompos = new Random();
        imageArrayList = new ArrayList<>();
        settouchgroup();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // effectReady is set again inside makeeffect, so the effect repeats on every act while the
        // pointer is down. Only touchUp stops it.
        if (isTouching) {
            if (effectReady) {
                effectReady = false;
                Collections.shuffle(imageArrayList);
                makeeffect(pos_x, pos_y);
            }
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * The listener sits on the main group, not on this actor, so x and y arrive in the group's
     * local coordinates and touches anywhere on the group are followed.
     */
    void settouchgroup() {
        playScreen.game.maingroup.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                isTouching = false;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                isTouching = true;
                pos_x = x;
                pos_y = y;
                // Returning the super result matters: scene2d sends touchDragged and touchUp only
                // to a listener whose touchDown returned true.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                isTouching = true;
                pos_x = x;
                pos_y = y;
            }
        });
    }

    private void makeeffect(float x, float y) {
        // Centres the actor on the pointer: a 64 by 64 actor at pointer (200, 300) is placed at
        // (168, 268).
        playScreen.touch.setPosition(x - playScreen.touch.getWidth() / 2, y - playScreen.touch.getHeight() / 2);
        playScreen.touch.setTouchable(Touchable.disabled);
        int x1, y1;
        if (random.nextInt(2) == 0) {
            k = -1;
        } else k = 1;
        if (random1.nextInt(2) == 0) {
            m = -1;
        } else {
            m = 1;
        }
        // random offset on a circle of radius 100
        x1 = k * randompos.nextInt(100);
        // x1 lies in -99..99 and y1 is the matching height with a random sign, truncated to int:
        // x1 = 60 gives y1 = 80 or -80.
        y1 = m * (int) Math.sqrt(Math.pow(100, 2) - Math.pow(x1, 2));
        ParallelAction action = new ParallelAction();
        // Fade and move both run for 2 seconds. Each call replaces the sequence of the previous
        // one, so only the latest runs on the actor.
        action.addAction(Actions.alpha(0, 2));
        // The target is for the bottom-left corner and is measured from the pointer, not from the
        // centred position set above.
        action.addAction(Actions.moveTo(x + x1, y + y1, 2));
        SequenceAction sequenceAction = Actions.sequence(action, Actions.removeActor());
        playScreen.touch.setOrigin(playScreen.touch.getWidth() / 2, playScreen.touch.getHeight() / 2);
        playScreen.touch.clearActions();
        playScreen.touch.addAction(sequenceAction);
        effectReady = true;
    }

}
