/*
 * Exposes playback control and position queries for the host library by delegating each call to
 * the YoukuVideoPlayer singleton, which it fetches anew every time. It keeps no state, so any rule
 * on the order of start, pause, seekTo, stop and release comes from the player itself.
 */
package com.youku.phone.player.meizu.player;

import com.meizu.media.video.videolibrary.player.IMediaPlayerControl;

public class PluginMediaPlayerControl implements IMediaPlayerControl {
    private YoukuVideoPlayer getInstance(){
        return YoukuVideoPlayer.getInstance();
    }

    @Override
    public void start() {
        getInstance().start();
    }

    @Override
    public void pause() {
        getInstance().pause();
    }

    @Override
    public void stop() {
        getInstance().stop();
    }

    @Override
    public void retry() {
        getInstance().retry();
    }

    @Override
    public void release() {
        getInstance().release();
    }

    /**
     * The position is passed in the player's own int unit with no conversion, and the position
     * getters below return values in that same unit.
     */
    @Override
    public void seekTo(int pos) {
        getInstance().seekTo(pos);
    }

    @Override
    public int getDuration() {
        return getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return getInstance().getCurrentPosition();
    }

    /**
     * Head and tail positions and the ad count come straight from the player without caching, so
     * each call reflects the player's current state.
     */
    @Override
    public int getTailPosition() {
        return getInstance().getTailPosition();
    }

    @Override
    public int getHeadPosition() {
        return getInstance().getHeadPosition();
    }

    @Override
    public int getAdCount() {
        return getInstance().getAdCount();
    }

    @Override
    public boolean isVideoPause() {
        return getInstance().isVideoPause();
    }

    /**
     * Ad pause and video pause are separate queries answered by the player, and this class does
     * not combine them.
     */
    @Override
    public boolean isAdvPause() {
        return getInstance().isAdvPause();
    }

    @Override
    public boolean isPlaying() {
        return getInstance().isPlaying();
    }

    @Override
    public boolean isAdvPlaying() {
        return getInstance().isAdvPlaying();
    }

    @Override
    public boolean isInPlaybackState() {
        return getInstance().isInPlaybackState();
    }
}
