/*
 * Runs the spawning and pacing of rats for the PlayScreen from act while the game is playing. Each
 * frame advances timers, ends freeze mode after 5 s, marks a random live rat in bodygroup as
 * eating, swaps the touch atlas and shows a one-time new-record banner. When not frozen, a
 * countdown calls setTimeDelayForInitMouse and then addMouse. The first picks the spawn delay and
 * speed range from mouseCount and level. The second picks a rat kind from level and calls one of
 * the addX methods, each of which raises mouseCount and adds an actor to bodygroup. After 100
 * spawns, level goes up and the background is rebuilt.
 */
package com.pririvia.baychuot.actors;

import LantaRia.Scene2D.MyGame;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.pririvia.baychuot.screen.PlayScreen;

import java.util.Random;

public class CreateRat extends Actor {
    PlayScreen playScreen;

    float time;
    float timeleft;
    float timeright;
    float timehed;
    /**
     * rattime grows speedLevel times faster than real time and is reset only when a rat is marked
     * as eating.
     */
    float rattime;
    /**
     * Total playing seconds; it gates eating after 10 s, the touch atlas swap and the speed tiers
     * in setConditionforrat.
     */
    float gametime;
    float timesound;
    float rathat;
    float ratbom;
    float greenhat;
    public boolean isfreezemode;
    float timefreeze;
    int numratlevel = 1 ;
    int numratlevelhat = 1;
    /**
     * setConditionforrat raises this to 2, 3 or 4; at 2, the 0.5 eating interval takes 0.25 real
     * seconds.
     */
    int speedLevel = 1;
    /**
     * Counts spawns since the last level-up; a single addMouse call can add up to three.
     */
    int mouseCount = 0;


    Sound sound;
    public CreateRat(PlayScreen playScreen) {
        this.playScreen = playScreen;

        if (playScreen.game.gameOption.getSound()){
            // nextInt(4) + 1 picks one of mouse1 to mouse4.
            sound= playScreen.myAssetManager.manager.get("sound/mouse"+ (new Random().nextInt(4) + 1) + ".mp3");
            sound.play();
        }

        // These are the thresholds for the six spawn tiers in setTimeDelayForInitMouse; past the
        // sixth, level rises.
        mouseCountLevel1 = 20;
        mouseCountLevel2 = 40;
        mouseCountLevel3 = 60;
        mouseCountLevel4 = 80;
        mouseCountLevel5 = 90;
        mouseCountLevel6 = 100;

        level = 0;
        mouseCount = 0;
        // A zero delay makes the first playing frame spawn at once, since 0 minus delta is below
        // zero.
        initMouse_TimeDelay = 0;
        minSpeed = 100;
        maxSpeed = 300;
    }
    /**
     * Lets the new-record banner and sound happen only once per CreateRat.
     */
    boolean isnewrank = true;

    @Override
    public void act(float delta) {
        super.act(delta);

        if (playScreen.game.gameState == MyGame.GameState.isPlaying){

            time += delta;
            timeleft += delta;

            timeright += delta;

            rattime += delta * speedLevel;
            gametime += delta;
            timesound += delta;

            rathat += delta;
            ratbom += delta;
            greenhat += delta;


            // timefreeze only grows in freeze mode; after 5 s, skillicegroup and skillfree_group
            // are emptied and the mode ends.
            if (isfreezemode){
                timefreeze += delta;
            }
            if (timefreeze >= 5){
                timefreeze = 0;
                playScreen.skillicegroup.clearChildren();
                playScreen.skillfree_group.clearChildren();
                isfreezemode = false;

            }

            if (!isfreezemode){
                // timesound limits the mouse sound to at most once per 0.5 s outside freeze mode.
                if (timesound > 0.5f){
                    playScreen.game.myAssetManager.playSoundMouse();
                    timesound = 0;
                }


                    if (rattime > 0.5f && gametime > 10){

                        if (playScreen.bodygroup.hasChildren()){

                            Array<Actor> array = playScreen.bodygroup.getChildren();
                            if (array != null && array.size > 0){
                                // One random child is tried per frame; if it is not an eligible
                                // Rat, rattime is not reset, so the next frame tries again.
                                int r = playScreen.bodygroup.hasChildren() ? new Random().nextInt(array.size) : 0 ;
                                Actor actor = array.get(r);
                                if (actor != null && actor.hasParent()){
                                    if (actor instanceof Rat){
                                        Rat rat = (Rat) actor;
                                        if (rat.hasParent() && !rat.die && rat.isstart && !rat.isfreeze)
                                        {
                                            rattime = 0;
                                            rat.iseat = true;
                                        }
                                    }


                                }

                            }
                        }

                    }

            }

            // The test holds for a whole second in every five (gametime 5.0 to 5.99, for example),
            // so a touch0 to touch4 atlas is reassigned on each frame of that second.
            if((int)gametime % 5 == 0){
                int randomTouch = new Random().nextInt(5);
                playScreen.textureAtlasTouch = playScreen.game.myAssetManager.manager.get("animation/touch" + randomTouch  + ".txt");
            }

            if (playScreen.score > playScreen.game.gameOption.getBestScore()){
                // A best score of 0 skips the banner, so a first game never shows it; isnewrank
                // clears even when sound is off, and the banner is then skipped as well.
                if(isnewrank && playScreen.game.gameOption.getBestScore() > 0){
                    isnewrank = false;

                    if (playScreen.game.gameOption.getSound()){
                         sound = playScreen.myAssetManager.manager.get("sound/newrank.mp3");
                        sound.play();
                    Image newrank = new Image(playScreen.textureNewRecord);
                    newrank.setTouchable(Touchable.disabled);
                    playScreen.bodygroup.addActor(newrank);
                    newrank.setPosition(20,playScreen.cameraHeight);

                    // Drops the banner 200 px from the top edge with an elastic ease over 1 s,
                    // holds it for 0.5 s, then removes it.
                    newrank.addAction(Actions.sequence(Actions.moveTo(20,playScreen.cameraHeight - 200,1, Interpolation.elastic), Actions.delay(0.5f), Actions.removeActor()));}
                }
            }

            // Returning here pauses the spawn countdown for the whole freeze.
            if (isfreezemode){
                return;
            }
            initMouse_TimeDelay -= delta;
            if(initMouse_TimeDelay < 0){
                setTimeDelayForInitMouse();
                addMouse();
            }


        }


    }

    /**
     * ratIdx picks the matching atlases; for example, 2 loads rat2, fat2 and die2. The die
     * animation plays once, in NORMAL mode.
     */
    private void createNormalRat(int angle, float x, float y, int ratIdx, float speed){


        playScreen.textureAtlas_rat = playScreen.myAssetManager.manager.get("animation/rat" + ratIdx + ".txt");
        Rat rat = new Rat(x, y, angle, speed, playScreen, playScreen.textureAtlas_rat );
        rat.textureAtlasfat = playScreen.myAssetManager.manager.get("animation/fat" + ratIdx + ".txt");
        rat.animation_fat = new Animation<TextureRegion>(0.1f, rat.textureAtlasfat.getRegions());
        rat.animation_fat.setPlayMode(Animation.PlayMode.LOOP);


        rat.textureAtlasDie = playScreen.myAssetManager.manager.get("animation/die" + ratIdx + ".txt");
        rat.animation_die = new Animation<TextureRegion>(0.1f, rat.textureAtlasDie.getRegions());
        rat.animation_die.setPlayMode(Animation.PlayMode.NORMAL);

        playScreen.bodygroup.addActor(rat);

        // The speed tiers run after the rat is on the stage, and they may raise the shared
        // speedLevel.
        setConditionforrat(rat);
    }

     /**
      * The base veloc is only set when the score is below 300; above that, the tiers scale the
      * rat's existing veloc. The tiers add up: at gametime 90 and score 2500, veloc is scaled by
      * 0.8, 0.7 and 0.5, each followed by a random factor of 1 to 1.5, and speedLevel ends at 4.
      * At a score of exactly 300, no block runs.
      */
     private void setConditionforrat(Rat rat){
        if (playScreen.score < 300){

        // 0.05 / 12 is about 0.00417, which is then multiplied by a random factor from 1 up to
        // 1.5.
        rat.veloc = (float) (0.05 / 12);
        rat.veloc *= (new Random().nextFloat() * 0.5f) + 1 ;
        }

        if (gametime > 32 && playScreen.score > 300){

        speedLevel = 2;
        rat.veloc -= rat.veloc * 0.2;
        rat.veloc *= (new Random().nextFloat() * 0.5f) + 1 ;

        }


        if (gametime > 60 && playScreen.score > 1000){

        speedLevel = 3;
        rat.veloc -= rat.veloc * 0.3;
        rat.veloc *= (new Random().nextFloat() * 0.5f) + 1 ;

        }

        if (gametime > 80 && playScreen.score > 2000){

        speedLevel = 4;
        rat.veloc -= rat.veloc * 0.5;
        rat.veloc *= (new Random().nextFloat() * 0.5f) + 1 ;

        }

    }


    //GAME LOGIC
    float initMouse_TimeDelay;
    int level;

    int mouseCountLevel1;
    int mouseCountLevel2;
    int mouseCountLevel3;
    int mouseCountLevel4;
    int mouseCountLevel5;
    int mouseCountLevel6;

    int minSpeed;
    int maxSpeed;

    /**
     * g adds 5 speed per level, capped at 150 from level 30. For example, level 2 and mouseCount
     * 45 give a delay of 0.5 s and speeds of 150 to 350. At 100 or more, level rises, mouseCount
     * resets and the recursive call lands in the first tier, so it recurses only once.
     */
    public void setTimeDelayForInitMouse(){
        int g = level * 5;
        if(g > 150) g = 150;

        if (mouseCount < mouseCountLevel1 ) {
            initMouse_TimeDelay = 0.6f;

            minSpeed = 100 + g;
            maxSpeed = 300 + g;
        }
        else if (mouseCount < mouseCountLevel2 ){
            initMouse_TimeDelay = 0.55f;
            minSpeed = 120 + g;
            maxSpeed = 320 + g;
        }
        else if (mouseCount < mouseCountLevel3 ) {
            initMouse_TimeDelay = 0.5f;
            minSpeed = 140 + g;
            maxSpeed = 340 + g;
        }
        else if (mouseCount < mouseCountLevel4 ){
            initMouse_TimeDelay = 0.45f;
            minSpeed = 160 + g;
            maxSpeed = 360 + g;
        }
        else if (mouseCount < mouseCountLevel5 ) {
            initMouse_TimeDelay = 0.4f;
            minSpeed = 180 + g;
            maxSpeed = 380 + g;
        }
        else if (mouseCount < mouseCountLevel6 ){
            initMouse_TimeDelay = 0.35f;
            minSpeed = 200 + g;
            maxSpeed = 400 + g;
        }
        else {
            level++;
            mouseCount = 0;
            setTimeDelayForInitMouse();

            playScreen.initBackground();
        }


    }



    /**
     * MathUtils.random with ints includes both ends, so level 0 gives 0 to 2 and level 5 or more
     * gives 0 to 8.
     */
    public void addMouse(){
          int mouseIdx = 0;
        if (level < 1)
            mouseIdx = MathUtils.random(0, 2); // 0, 1, 2, 3, 4: chuột thường
        else if (level < 2)
            mouseIdx = MathUtils.random(0, 4);
        else if (level < 3)
            mouseIdx = MathUtils.random(0, 5); // thêm 5: nón xanh
        else if (level < 4)
            mouseIdx = MathUtils.random(0, 6); // thêm 6: nón mũ
        else if (level < 5)
            mouseIdx = MathUtils.random(0, 7); // thêm 7: mẹ chuột
        else
            mouseIdx = MathUtils.random(0, 8); // thêm 8: chuột bomb


        if(mouseIdx < 5)
        {
            addMouseNormal(mouseIdx);

            // random thêm chuột cầu gai hoặc chuột bomb bên cạnh
            int n = MathUtils.random(1, 15);
            // Each normal spawn has a 1 in 15 chance of an extra hedgehog and a separate 1 in 15
            // chance of a bomb rat; the two exclude each other because both read n.
            if(n == 1) addHedgehog();
            else if(n==15){
                addMouseBoom();
            }
        }
        else{
            switch (mouseIdx){
                case 5:
                    addMouseHat();
                    break;
                case 6:
                    addMouseDoubleHat();
                    break;
                case 7:
                    addMouseMother();
                    break;
                case 8:
                    addMouseBoom();
                    break;
            }
            // The extra bomb chance is 1 in max(5, 10 - level): level 2 gives 1 in 8, level 3
            // gives 1 in 7, and level 5 or more gives the floor of 1 in 5.
            int n = 10- level;
            if(n < 5) n = 5;
            n = MathUtils.random(1, n);
            if(n == 1)
                addMouseBoom();
            // This hedgehog roll is independent of the bomb roll, so both can spawn.
            if(MathUtils.random(1, 15) == 1) addHedgehog();
        }

    }

    public void addHedgehog(){
        mouseCount++;

        int angle = new Random().nextInt(360);
        // Spawn x is an integer from 0 to cameraWidth minus 1, and y is one pixel below the top
        // edge; angle is 0 to 359.
        float x = new Random().nextInt((int) playScreen.cameraWidth);
        float y = playScreen.cameraHeight - 1;
        Hedgehog hedgehog = new Hedgehog(x, y, angle, playScreen);

        playScreen.bodygroup.addActor(hedgehog);

    }

    public void addMouseBoom(){
        mouseCount++;

        // Speed is an integer within the current tier's range, both ends included.
        int speed = MathUtils.random(minSpeed, maxSpeed);
        int angle = new Random().nextInt(360);
        float x = new Random().nextInt((int) playScreen.cameraWidth);
        float y = playScreen.cameraHeight - 1;

        playScreen.textureAtlas_rat = playScreen.myAssetManager.manager.get("animation/ratbomb.txt");
        Rat rat = new Rat(x, y, angle, speed, playScreen, playScreen.textureAtlas_rat );
        rat.setratbomb();

        playScreen.bodygroup.addActor(rat);
    }

    public void addMouseHat(){
        mouseCount++;

        int speed = MathUtils.random(minSpeed, maxSpeed);
        int angle = new Random().nextInt(360);
        float x = new Random().nextInt((int) playScreen.cameraWidth);
        float y = playScreen.cameraHeight - 1;

        playScreen.textureAtlas_rat = playScreen.myAssetManager.manager.get("animation/ratgreenhat.txt");
        Rat rat = new Rat(x, y, angle, speed, playScreen, playScreen.textureAtlas_rat );

        rat.textureAtlasfat = playScreen.myAssetManager.manager.get("animation/fatgreenhat.txt");
        rat.animation_fat = new Animation<TextureRegion>(0.1f, rat.textureAtlasfat.getRegions());
        rat.animation_fat.setPlayMode(Animation.PlayMode.LOOP);

        rat.textureAtlasDie = playScreen.myAssetManager.manager.get("animation/die3.txt");
        rat.animation_die = new Animation<TextureRegion>(0.1f, rat.textureAtlasDie.getRegions());
        rat.animation_die.setPlayMode(Animation.PlayMode.NORMAL);

        // The flags are set before setConditionforrat, and the rat is added to bodygroup
        // afterwards, unlike in createNormalRat.
        rat.isratgreenhat = true;
        setConditionforrat(rat);

        playScreen.bodygroup.addActor(rat);
    }

    public void addMouseDoubleHat(){
        mouseCount++;

        int speed = MathUtils.random(minSpeed, maxSpeed);
        int angle = new Random().nextInt(360);
        float x = new Random().nextInt((int) playScreen.cameraWidth);
        float y = playScreen.cameraHeight - 1;

        playScreen.textureAtlas_rat = playScreen.myAssetManager.manager.get("animation/rathat.txt");
        Rat rat = new Rat(x, y, angle, speed, playScreen, playScreen.textureAtlas_rat );

        rat.textureAtlasfat = playScreen.myAssetManager.manager.get("animation/fatrathat.txt");
        rat.animation_fat = new Animation<TextureRegion>(0.1f, rat.textureAtlasfat.getRegions());
        rat.animation_fat.setPlayMode(Animation.PlayMode.LOOP);

        rat.textureAtlasDie = playScreen.myAssetManager.manager.get("animation/die0.txt");
        rat.animation_die = new Animation<TextureRegion>(0.1f, rat.textureAtlasDie.getRegions());
        rat.animation_die.setPlayMode(Animation.PlayMode.NORMAL);

        rat.israthat = true;
        setConditionforrat(rat);

        playScreen.bodygroup.addActor(rat);
    }
    public void addMouseNormal(int ratIdx){
        mouseCount++;
        int speed = MathUtils.random(minSpeed, maxSpeed);
        int angle = new Random().nextInt(360);
        float x = new Random().nextInt((int) playScreen.cameraWidth);
        float y = playScreen.cameraHeight - 1;
        createNormalRat(angle,x,y,ratIdx, speed);
    }

    public void addMouseMother(){
        mouseCount++;
        // MouseMother gets only a speed; its position and angle are not chosen here.
        MouseMother mouseMother = new MouseMother(playScreen, MathUtils.random(minSpeed, maxSpeed));
        playScreen.bodygroup.addActor(mouseMother);
    }
}
