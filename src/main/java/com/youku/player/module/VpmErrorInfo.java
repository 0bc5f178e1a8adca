/*
 * Bundles a PlayerError with an extra integer code and whether playback was under way, as public
 * fields set once by the constructor.
 */
package com.youku.player.module;

import com.youku.player.base.PlayerError;

public class VpmErrorInfo {
    public PlayerError goplayException;
    public int error_extra;
    public boolean isPlaying;

    public VpmErrorInfo(PlayerError goplayException, int error_extra, boolean isPlaying) {
        super();
        this.goplayException = goplayException;
        this.error_extra = error_extra;
        this.isPlaying = isPlaying;
    }


}
