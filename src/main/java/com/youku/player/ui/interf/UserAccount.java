/*
 * The app implements these getters, and the SDK reads ids, tokens and partner VIP state from them.
 */
package com.youku.player.ui.interf;

/**
 * The signed-in user as the app hands it to the player SDK (SdkInitializer.setUserInfo).
 */
public interface UserAccount {
    int isPartnerVip();

    boolean isPartnerLogin();

    String getYoukuUserID();

    String getAccessToken();

    String getPartnerToken();
}
