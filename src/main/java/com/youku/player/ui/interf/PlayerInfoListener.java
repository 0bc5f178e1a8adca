/*
 * Implemented by whoever asks for custom info; the method that fires tells success, a server-side
 * error, or a failure on the player's side.
 */
package com.youku.player.ui.interf;

import com.youku.player.base.PlayerError;
import com.youku.player.module.PlayerCustomErrorInfo;
import com.youku.player.module.PlayerCustomInfo;

/**
 * Receives the outcome of a custom-info request: the info, the server's error, or a player error
 * when no answer could be had.
 */
public interface PlayerInfoListener {
    void onCustomInfo(PlayerCustomInfo info);

    void onCustomError(PlayerCustomErrorInfo error);

    void onPlayerEvent(PlayerError error);
}
