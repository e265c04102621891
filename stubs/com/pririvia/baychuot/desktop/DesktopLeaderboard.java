package com.pririvia.baychuot.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.interfaces.Leaderboard;

import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

/**
 * Stand-in for the phone platform's ads, store, consent and age-picker services, which a desktop
 * has none of. Ads count as loaded and as watched or closed at once, a reward video's reward
 * arriving on a later frame; store and banner calls are only logged. The EEA answer comes from
 * the system property punchrat.inEea (default true).
 */
public class DesktopLeaderboard implements Leaderboard {
    PunchRat game;

    public void setGame(PunchRat game) {
        this.game = game;
    }

    private void log(String what) {
        Gdx.app.log("DesktopLeaderboard", what);
    }

    @Override
    public void F_SubmitUnderAge(boolean underAge) {
        log("F_SubmitUnderAge " + underAge);
    }

    @Override
    public String getDeviceID() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            host = "localhost";
        }
        return UUID.nameUUIDFromBytes((host + "/" + System.getProperty("user.name")).getBytes()).toString();
    }

    @Override
    public void ads_Init() {
        log("ads_Init");
    }

    @Override
    public void ads_LoadAll(boolean hideBannerWhenStart) {
        log("ads_LoadAll " + hideBannerWhenStart);
    }

    @Override
    public void ads_Banner_ShowOrHide(boolean show) {
        log("ads_Banner_ShowOrHide " + show);
    }

    @Override
    public void ads_Banner_Load() {
        log("ads_Banner_Load");
    }

    @Override
    public boolean ads_Interstital_IsLoaded() {
        return true;
    }

    @Override
    public void ads_Interstital_Load() {
        log("ads_Interstital_Load");
    }

    @Override
    public void ads_Interstital_Show() {
        game.onInterstitialClosed();
    }

    @Override
    public boolean ads_Interstital_IsClosed() {
        return true;
    }

    @Override
    public boolean ads_RewardVideo_IsLoaded() {
        return true;
    }

    @Override
    public void ads_RewardVideo_Load() {
        log("ads_RewardVideo_Load");
    }

    @Override
    public void ads_RewardVideo_Show() {
        // As on a phone, the reward comes after the tap that asked for the video is handled.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.addSkillFire();
                game.onRewardVideoClosed();
            }
        });
    }

    @Override
    public boolean ads_RewardVideo_IsClosed() {
        return true;
    }

    /**
     * Asks the birth date as dd/MM/yyyy; a date that does not parse changes nothing.
     */
    @Override
    public void F_ShowDialogAge() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override
            public void input(String text) {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                format.setLenient(false);
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(format.parse(text.trim()));
                    game.onDetectAge(calendar);
                } catch (ParseException e) {
                    log("not a date: " + text);
                }
            }

            @Override
            public void canceled() {
            }
        }, "Your birth date", "", "dd/MM/yyyy");
    }

    @Override
    public void ads_CheckUserInEea() {
        game.onUserInEea(Boolean.parseBoolean(System.getProperty("punchrat.inEea", "true")));
    }

    @Override
    public void openStore(String linkGame) {
        log("openStore " + linkGame);
    }

    @Override
    public void ads_setAlignBannerToTop() {
        log("ads_setAlignBannerToTop");
    }

    @Override
    public void ads_setAlignBannerToBottom() {
        log("ads_setAlignBannerToBottom");
    }
}
