/*
 * Builds a full-screen group that ignores touch, shows one animated lightning bolt across the
 * vertical middle of the camera view, and removes itself after a delay. The constructor sizes the
 * group to the camera and adds a thin strip polygon and a bolt actor on the same centre line. The
 * bolt actor draws through the game's shared frame buffer. start then attaches the group to a
 * parent and schedules its removal.
 */
package com.pririvia.baychuot.skills.electrics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pririvia.baychuot.PunchRat;

public class GroupSkillElectric extends Group {
    public Polygon polygon;
    public GroupSkillElectric(PunchRat mGame) {
        setBounds(0, 0, mGame.cameraWidth, mGame.cameraHeight);
        setTouchable(Touchable.disabled);

        // The rectangle is 10 units high and spans the camera width; moving it down by 5 centres
        // it on the bolt's line.
        polygon = new Polygon(new float[] {0,0, mGame.cameraWidth,0, mGame.cameraWidth,10, 0,10});
        polygon.setPosition(0,mGame.cameraHeight/2 - 5);

        MyLightningBoltPerfect mlb = new MyLightningBoltPerfect(mGame.frameBuffer,
                new TextureRegion(mGame.myAssetManager.getTexture("skills/electric/lightning232.png")),
                new TextureRegion(mGame.myAssetManager.getTexture("skills/electric/lightning132.png")));
        mlb.mLine = new MyLine(new Vector2(0, mGame.cameraHeight/2), new Vector2(mGame.cameraWidth, mGame.cameraHeight/2));
        mlb.setTouchable(Touchable.disabled);
        addActor(mlb);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    
    }
    
    public void start(Group group) {
        clearActions();
        // Clearing first makes a repeated start restart the 8-second countdown instead of adding a
        // second removal.
        addAction(Actions.delay(8,Actions.removeActor()));
        group.addActor(this);
    }
}
