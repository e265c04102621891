/*
 * Vertical, scrollable level map. The constructor decides how many map sections to show from the
 * best level reached and loads four background textures and four JSON node layouts. show stacks
 * the sections in a tall group, fills each with 15 level nodes, and wires drag and fling scrolling
 * plus a Back button. showDialogLevel opens a DialogLevel over the map; play switches to the level
 * screen on the next frame. The root group is attached to the game's main group in show and
 * detached in hide.
 */
package com.pririvia.baychuot.screen;

import LantaRia.Scene2D.MyScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.map.LevelNode;

public class LevelMapScreen extends MyScreen{
    Group groupMap;
    Group groupMain;
    /**
     * Height of one map section; sections are stacked at multiples of it.
     */
    static float mapHeight = 1136;
    /**
     * Most recently added section; the next one is inserted before it in draw order.
     */
    Group oldMap;
    Texture[] textureMaps;
    /**
     * Number of map sections to build, each holding 15 levels.
     */
    int bestLevel = 0;
    int numberMap = 10;
    public JsonValue[] levelMapJson;
    public TextureAtlas ta;
    public LevelMapScreen(PunchRat game) {
        super(game);
        groupMain = new Group();
        groupMain.setTransform(true);
        bestLevel = game.gameOption.getBestLevel();
        // Below level 60, four sections (levels 1 to 60) are built; otherwise the count is 10 plus
        // one for each 15 levels beyond 60, so best level 60 gives 11 and 75 gives 12.
        if (bestLevel < 60) {
            numberMap = 4;
        } else {
            numberMap += (bestLevel - 60) / 15 + 1;
        }
        textureMaps = new Texture[4];
        textureMaps[0] = game.myAssetManager.getTexture("map/map1.jpg");
        textureMaps[1] = game.myAssetManager.getTexture("map/map2.jpg");
        textureMaps[2] = game.myAssetManager.getTexture("map/map3.jpg");
        textureMaps[3] = game.myAssetManager.getTexture("map/map4.jpg");
        ta = game.myAssetManager.getTextureAtlas_PunchMouseImages();
        // One node layout per background; each must hold 15 entries with x and y, which
        // addLevelNode reads.
        levelMapJson = new JsonValue[4];
        JsonReader jsonReader = new JsonReader();
        levelMapJson[0] = jsonReader.parse(Gdx.files.internal("map/map1.json"));
        levelMapJson[1] = jsonReader.parse(Gdx.files.internal("map/map2.json"));
        levelMapJson[2] = jsonReader.parse(Gdx.files.internal("map/map3.json"));
        levelMapJson[3] = jsonReader.parse(Gdx.files.internal("map/map4.json"));
    }

    @Override
    public void show() {
        super.show();
        // The banner is shown at the top, which is why the Back button is pushed down by
        // bannerHeight.
        game.leaderboard.ads_Banner_ShowOrHide(true);
        game.leaderboard.ads_setAlignBannerToTop();
        game.maingroup.addActor(groupMain);
        groupMap = new Group();
        // The scrolling group is as tall as all sections together; y 0 shows the bottom section,
        // and scrolling up moves the group to negative y.
        groupMap.setSize(game.cameraWidth, mapHeight * numberMap);
        groupMap.setTransform(true);


        groupMap.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Stops a running fling glide so that a new drag starts from where the map
                // currently is.
                groupMap.clearActions();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                super.fling(event, velocityX, velocityY, button);
                // Flings at or below 150 are ignored; otherwise the velocity is used as a
                // distance, and the target is clamped to the scroll range and reached over 0.5 s.
                if (Math.abs(velocityY) > 150) {
                    float po = groupMap.getY() + velocityY;
                    // Allowed y runs from minus (total height minus one section) to 0; with four
                    // sections that is -3408 to 0, so the view stops with the top section's bottom
                    // at screen y 0.
                    if (po < -groupMap.getHeight() + mapHeight) {
                        po = -groupMap.getHeight() + mapHeight;
                    } else if (po > 0) {
                        po = 0;
                    }
                    groupMap.addAction(Actions.moveTo(0, po, 0.5f));
                }
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Dragging moves the map directly by the finger delta, with the same clamp as
                // flings.
                float po = groupMap.getY() + deltaY;
                if (po < -groupMap.getHeight() + mapHeight) {
                    po = -groupMap.getHeight() + mapHeight;
                } else if (po > 0) {
                    po = 0;
                }
                groupMap.setPosition(0, po);

            }

            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                super.zoom(event, initialDistance, distance);
            }

            @Override
            public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
            }
        });

        for (int i = 0; i < numberMap; i++) {
            addMap(i);
        }


        groupMain.addActor(groupMap);
        ImageButton back = new ImageButton(new TextureRegionDrawable(ta.findRegion("back")), new TextureRegionDrawable(ta.findRegion("back_active")));
        // Placed 60 units in from the left and 60 below the top, lowered further by the banner
        // height.
        back.setPosition(60 - back.getWidth() / 2, game.cameraHeight - 60 - back.getHeight() / 2-game.bannerHeight);
        groupMain.addActor(back);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Posting the screen change defers it until the current input event has finished.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new LoadingScreen(game));
                    }
                });
            }
        });

    }

    /**
     * Builds section numberSort at height mapHeight times numberSort, with its background, top
     * strip and 15 level nodes.
     */
    void addMap(int numberSort) {

        Group map = new Group();
        map.setPosition(0, mapHeight * numberSort);
        int numberMapType = 0;
        // Section 0 uses background 0; later sections cycle 1, 2, 3, 1, 2, 3, so section 3 uses
        // background 3 and section 4 uses background 1.
        if (numberSort != 0) {
            numberMapType = numberSort % 3;
            if (numberMapType == 0) {
                numberMapType = 3;
            }
        }

        Image imag_map = new Image(textureMaps[numberMapType]);
        imag_map.setSize(game.cameraWidth, mapHeight);
        map.addActor(imag_map);
        // Background index 3 shares the first top strip, so strips cycle map1_top, map2_top,
        // map3_top, with section 0 and every third section using map1_top.
        numberMapType = numberMapType == 3 ? 0 : numberMapType;
        Gdx.app.log("initmap", String.format("map%d_top.png", numberMapType + 1));
        Image image_map_top = new Image(ta.findRegion(String.format("map%d_top", numberMapType + 1)));
        // Each strip sits a fixed distance below its section's top edge: 31, 29 or 26 units.
        switch (numberMapType + 1) {
            case 1:
                image_map_top.setPosition(0, mapHeight - 31);

                break;
            case 2:
                image_map_top.setPosition(0, mapHeight - 29);

                break;
            case 3:
                image_map_top.setPosition(0, mapHeight - 26);

                break;
        }

        map.addActor(image_map_top);
        addLevelNode(map, numberSort);
        // Inserting each new section before the previous one reverses draw order, so lower
        // sections draw over higher ones, and a strip that reaches above its section covers the
        // section above.
        if (oldMap != null) {
            groupMap.addActorBefore(oldMap, map);
        } else {
            groupMap.addActor(map);
        }
        oldMap = map;
    }

    /**
     * The parameters shadow the fields: groupMap is the section being filled and numberMap is its
     * index. Level numbers run from numberMap times 15 plus 1 through plus 15, so section 2 holds
     * levels 31 to 45; the same type mapping as in addMap picks the JSON layout.
     */
    void addLevelNode(Group groupMap,int numberMap){
        int numberMapType = 0;
        if (numberMap != 0) {
            numberMapType = numberMap % 3;
            if (numberMapType == 0) {
                numberMapType = 3;
            }
        }
        for (int i = 1; i<=15;i++) {
            JsonValue jlevelNode = levelMapJson[numberMapType].get(i-1);
            LevelNode levelNode = new LevelNode(numberMap * 15 + i, this);
            // JSON y is measured from the section's top, so it is flipped against mapHeight;
            // missing coordinates fall back to 0, and each node is centred on its point.
            levelNode.setPosition(jlevelNode.getFloat("x", 0) - levelNode.getWidth() / 2,
                    mapHeight - jlevelNode.getFloat("y", 0) - levelNode.getHeight() / 2);

            groupMap.addActor(levelNode);

        }
    }

    public void showDialogLevel(int level){
        DialogLevel dialogLevel = new DialogLevel(this,level);
        // Added to the root group after the map and the Back button, so the dialog draws above
        // both.
        groupMain.addActor(dialogLevel);
    }

    public void play(final int level){
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.setScreen(new PlayLevelScreen(game,level));
            }
        });
    }

    @Override
    public void hide() {
        super.hide();
        // Detaches the root group from the game's main group; show adds it back.
        groupMain.remove();
    }
}
