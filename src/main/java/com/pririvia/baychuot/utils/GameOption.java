/*
 * Keeps game progress, sound and music settings, the player name and ad-consent flags in one
 * libGDX Preferences store opened by the constructor. Each setter writes its value and flushes at
 * once, so nothing waits for a separate save call. The setters for best level, per-level score,
 * per-level star and best score read the stored value first and write only a larger one. When a
 * key is missing, the getters return defaults: 0 for progress, true for sound and music, 2 for
 * "numad" and -1 for the under-age tag.
 */
package com.pririvia.baychuot.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameOption {
    private String KeyAppPreferences                 ="com.huesoft.punchmouse";
    private String Key_BestLevel                     ="Key_BestLevel";
    private String Key_Level_Score                   ="Key_Level_Score_";
    private String Key_Level_Star                    ="Key_Level_Star_";
    private String Key_ADS_NPA_IsInEeaOrUnkown  ="Key_ADS_NPA_IsInEeaOrUnkown";
    private String Key_ADS_NPA_IsNPA            ="Key_ADS_NPA_IsNPA";
    private String Key_ADS_NPA_IsSelected       ="Key_ADS_NPA_IsSelected";
    private String KeyTagUnderAge               ="KeyTagUnderAge";

    Preferences prefs;
    public GameOption(){
        // Gdx.app must already be set, so construct this only after the libGDX application has
        // started.
        prefs = Gdx.app.getPreferences(KeyAppPreferences);
    }

    public boolean ADSNPA_GetIsSelected(){
        return prefs.getBoolean(Key_ADS_NPA_IsSelected, false);
    }
    /**
     * Takes no argument, so through this class the flag can only become true and then stays true.
     */
    public void ADSNPA_SetIsSelected(){
        prefs.putBoolean(Key_ADS_NPA_IsSelected, true);
        prefs.flush();
    }

    public boolean ADSNPA_GetIsInEea(){
        return prefs.getBoolean(Key_ADS_NPA_IsInEeaOrUnkown, false);
    }
    public void ADSNPA_SetIsInEea(boolean isEea){
        prefs.putBoolean(Key_ADS_NPA_IsInEeaOrUnkown, isEea);
        prefs.flush();
    }

    public boolean ADSNPA_GetIsNPA(){
        return prefs.getBoolean(Key_ADS_NPA_IsNPA, false);
    }
    public void ADSNPA_SetIsNPA(boolean is){
        prefs.putBoolean(Key_ADS_NPA_IsNPA, is);
        prefs.flush();
    }

    public void setBestLevel(int value) {
        int currBestLevel = getBestLevel();
        // For example, with 3 stored, value 5 writes 5, while value 2 writes and flushes nothing.
        if(currBestLevel < value){
            prefs.putInteger(Key_BestLevel, value);
            prefs.flush();
        }
    }
    public void setLevelScore(int level, int score){
        int currScore = getLevelScore(level);
        if(currScore < score) {
            // The key is the prefix plus the level number, for example level 4 gives
            // "Key_Level_Score_4", so each level has its own entry.
            prefs.putInteger(Key_Level_Score+level, score);
            prefs.flush();
        }
    }
    public void setLevelStar(int level, int star){
        int currStar = getLevelStar(level);
        // The comparison is strict, so an equal star count skips the write.
        if(currStar < star){
            prefs.putInteger(Key_Level_Star+level, star);
            prefs.flush();
        }
    }
    public int getBestLevel() {
        return prefs.getInteger(Key_BestLevel, 0);
    }
    public int getLevelScore(int level) {
        return prefs.getInteger(Key_Level_Score+level, 0);
    }
    public int getLevelStar(int level) {
        return prefs.getInteger(Key_Level_Star+level, 0);
    }

    public boolean getSound() {
        return prefs.getBoolean("sound", true);
    }

    public void setSound(boolean value) {
        prefs.putBoolean("sound", value);
        prefs.flush();
    }

    public boolean getMusic() {
        return prefs.getBoolean("music", true);
    }

    public void setMusic(boolean value) {
        prefs.putBoolean("music", value);
        prefs.flush();
    }

    public String getName() {
        return prefs.getString("name", "");
    }
    /**
     * Differs from the no-argument overload only in the value returned when no name is stored.
     */
    public String getName(String defaultName) {
        return prefs.getString("name", defaultName);
    }

    public void setName(String value) {
        prefs.putString("name", value);
        prefs.flush();
    }
    public int getNumberSkillRandom() {
        return prefs.getInteger("numad",2);
    }

    /**
     * Adds num to the current count, which is 2 when nothing is stored yet; unset plus 3 stores 5,
     * and a negative num lowers it.
     */
    public void addNumberSkillRandom(int num){
        int currNum = getNumberSkillRandom();
        currNum+=num;
        prefs.putInteger("numad",currNum);
        prefs.flush();
    }
    public int getBestScore() {
        return prefs.getInteger("best", 0);
    }

    public void setBestScore(int value) {
        // A missing entry reads as 0, so the first positive score gets stored.
        if(value>getBestScore()) {
            prefs.putInteger("best", value);
            prefs.flush();
        }
    }


    public int getTagUnderAge() {
        // Returns -1 when no value has been stored.
        return prefs.getInteger(KeyTagUnderAge, -1);
    }

    public void setTagUnderAge(int value) {
        prefs.putInteger(KeyTagUnderAge, value);
        prefs.flush();
    }


}
