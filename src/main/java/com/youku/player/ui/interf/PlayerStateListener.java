/*
 * Implemented by the app to follow ads: each ad's start and end, and the countdown.
 */
package com.youku.player.ui.interf;

/**
 * Ad state of the player (set through PlayerFacade.setPlayerListener).
 */
public interface PlayerStateListener {
    void onAdBegin(int index, boolean isTrueView);

    void onAdEnd(int index);

    void onAdCountUpdate(int adCount, int countDown);
}
