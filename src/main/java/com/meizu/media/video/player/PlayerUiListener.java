/*
 * Void callbacks carrying a pay message, a percent, a state, a position and a trial type with its
 * limit time, plus a bare timeout.
 */
package com.meizu.media.video.player;

/**
 * Position, buffering and trial (pay) state of the player, for the controls.
 */
public interface PlayerUiListener {
    void onNeedPay(String message);

    void onPercentChanged(int percent);

    void onPlayerUpdate(int state);

    void onPositionChanged(int position);

    void onTimeout();

    void onTrialInfo(int tryType, int postLimitTime);
}
