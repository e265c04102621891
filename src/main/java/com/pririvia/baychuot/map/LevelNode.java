/*
 * Map button for one level: a 127x77 group with an active or inactive icon, the level number built
 * from digit images, and the stars earned. A level is unlocked when it is at most one past the
 * saved best level, and only unlocked nodes respond to clicks by opening the map's dialog for that
 * level. Stars are created only for levels at or below the best level, and their count is read
 * from saved options.
 */
package com.pririvia.baychuot.map;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pririvia.baychuot.screen.LevelMapScreen;

import java.util.ArrayList;

public class LevelNode extends Group {
    int level=1;
    LevelMapScreen levelMapScreen;
    boolean isActive=false;
    Image bg;
    float numberWidth=0;
    Image star_active[]=new Image[3];
    public LevelNode(int level,final LevelMapScreen levelMapScreen) {
        this.level=level;
        this.levelMapScreen=levelMapScreen;
        setSize(127, 77);
        setTransform(true);

        // With a best level of 4, levels 1 to 5 are active and level 5 is the next one to play,
        // while only levels 1 to 4 get stars.
        if(level<=levelMapScreen.game.gameOption.getBestLevel()+1) isActive=true;
        if (isActive)
            bg=new Image(levelMapScreen.ta.findRegion("level_icon_active"));
        else bg=new Image(levelMapScreen.ta.findRegion("level_icon_deactive"));
        addActor(bg);

        // isActive must be set before this call, because getImageNumber picks the digit region
        // prefix from it.
        addNumber();
        if(isActive)
        {
            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    levelMapScreen.showDialogLevel(level);
                }
            });
        }
        if (level<=levelMapScreen.game.gameOption.getBestLevel())
        {
            star_active[0]=new Image(levelMapScreen.ta.findRegion("star_active"));
            star_active[1]=new Image(levelMapScreen.ta.findRegion("star_active"));
            star_active[2]=new Image(levelMapScreen.ta.findRegion("star_active"));

            // The middle star is centered horizontally with its bottom 5 units below the node's
            // top. The other two stars sit 5 units to either side of it.
            star_active[1].setPosition(getWidth()/2-star_active[0].getWidth()/2,getHeight()-5);
            star_active[0].setPosition(star_active[1].getX()-star_active[0].getWidth()-5,star_active[1].getY());
            star_active[2].setPosition(star_active[1].getX()+star_active[1].getWidth()+5,star_active[1].getY());


setStar();
        }
    }
    public void addNumber() {
        ArrayList<Image> listNumber = getImageNumber(level, null);
        Group numberGroup = new Group();
        numberGroup.setTransform(true);

        // numberWidth holds the sum of digit widths that getImageNumber added just before, so the
        // group spans the digits exactly.
        numberGroup.setSize(numberWidth, 33);
        numberGroup.setOrigin(numberGroup.getWidth() / 2, numberGroup.getHeight() / 2);
        // One digit keeps full size, two digits scale to 0.8, three to 0.6, and four or more to
        // 0.4. The centered origin makes the number shrink around its middle.
        if (level < 10) {

            numberGroup.setScale(1f);
        } else if (level < 100) {
            numberGroup.setScale(0.8f);
        } else {
            if (level<1000)
                numberGroup.setScale(0.6f);
            else numberGroup.setScale(0.4f);
        }

        float startX = 0;
        for (Image number : listNumber) {
            number.setPosition(startX, numberGroup.getHeight() / 2 - number.getHeight() / 2);
            startX += number.getWidth();
            numberGroup.addActor(number);
        }

        numberGroup.setPosition(getWidth() / 2 - numberGroup.getWidth() / 2,
                getHeight() / 2 - numberGroup.getHeight() / 2 + 10);

        addActor(numberGroup);
    }

    // Builds the digit images of n, most significant digit first
    public ArrayList<Image> getImageNumber(int n, ArrayList<Image> newl) {
        // Region names are this prefix followed by a single digit, such as na7 for an active 7.
        String typeForm = "nd";
        if (isActive)
            typeForm = "na";

        if (newl == null)
            newl = new ArrayList<Image>();
        // For 123 the method inserts 3 at the front, recurses with 12 to insert 2, then reaches 1
        // and inserts it, giving 1, 2, 3.
        if (n > 9) {
            Image image = new Image(levelMapScreen.ta.findRegion(typeForm + (n % 10)));
            numberWidth += image.getWidth();
            newl.add(0, image);
            return getImageNumber(n / 10, newl);

        } else {
            Image image = new Image(levelMapScreen.ta.findRegion(typeForm + n));
            numberWidth += image.getWidth();
            newl.add(0, image);
            return newl;
        }
    }
    public void setStar()
    {
        // The count indexes a 3-slot array, so it must be between 0 and 3. It is only used after
        // the constructor has filled the slots.
        int count=levelMapScreen.game.gameOption.getLevelStar(level);

        for (int i=0;i<count;i++)
        {
            addActor(star_active[i]);
        }

    }
}
