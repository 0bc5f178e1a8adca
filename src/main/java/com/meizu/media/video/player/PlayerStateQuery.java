/*
 * Two boolean queries and one call that toggles full screen.
 */
package com.meizu.media.video.player;

/**
 * Full-screen and lock state of the player.
 */
public interface PlayerStateQuery {
    boolean isFullscreen();

    boolean isLocked();

    void toggleFullscreen();
}
