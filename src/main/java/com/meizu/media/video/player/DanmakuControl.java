/*
 * Declares methods only and holds no state; the control calls return nothing, so callers learn
 * their effect by asking the boolean and int queries afterwards, such as isBuffering, isPlayingAd
 * or getCurrentPosition.
 */
package com.meizu.media.video.player;

/**
 * Playback of the player core: start, pause, resume, stop and release, seeking, and the position,
 * duration, buffer and ad state queries.
 */
public interface DanmakuControl {
    void resume();

    void start();

    void onStop();

    void pause();

    void releasePlayer();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercent();

    int getAdCount();

    void seekTo(int position);

    boolean isPlayingAd();

    boolean isLive();

    boolean isBuffering();

    boolean isActive();
}
