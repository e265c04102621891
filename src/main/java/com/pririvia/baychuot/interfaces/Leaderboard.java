/*
 * Declares the calls that shared game code makes into a platform implementation. They cover
 * loading, showing and state queries for banner, interstitial and reward-video ads, an age dialog
 * and under-age flag, an EEA check, a device ID, opening a store link and banner alignment.
 */
package com.pririvia.baychuot.interfaces;

public interface Leaderboard {

    /**
     * Interface fields are implicitly public static final, so this is a fixed false constant that
     * no implementation can change.
     */
    public boolean ads_i = false;

    public void F_SubmitUnderAge(boolean underAge);

    public String getDeviceID();

    public void ads_Init();
    public void ads_LoadAll(boolean hideBannerWhenStart);
    public void ads_Banner_ShowOrHide(boolean show);
    public void ads_Banner_Load();
    public boolean ads_Interstital_IsLoaded();
    public void ads_Interstital_Load();
    public void ads_Interstital_Show();
    public boolean ads_Interstital_IsClosed();

    public boolean ads_RewardVideo_IsLoaded();
    public void ads_RewardVideo_Load();
    public void ads_RewardVideo_Show();
    public boolean ads_RewardVideo_IsClosed();
    public void F_ShowDialogAge();
    public void ads_CheckUserInEea();

    void openStore(String linkGame);

    public void ads_setAlignBannerToTop();
    public void ads_setAlignBannerToBottom();
}
