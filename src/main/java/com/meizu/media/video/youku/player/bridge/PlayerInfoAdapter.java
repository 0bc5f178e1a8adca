/*
 * Implements DanmakuControl, yet every method forwards navigation, seeking and playback queries to
 * YoukuPlayerController's singleton. Values such as the seek target, position, duration and
 * buffered percentage pass through unchanged in both directions.
 */
package com.meizu.media.video.youku.player.bridge;

import com.meizu.media.video.player.DanmakuControl;
import com.meizu.media.video.youku.player.YoukuPlayerController;

public class PlayerInfoAdapter implements DanmakuControl {

    /**
     * The controller is fetched per call, so no reference outlives a change of singleton.
     */
    private YoukuPlayerController getPlayer() {
        return YoukuPlayerController.getInstance();
    }


    @Override
    public void playNext() {
        getPlayer().playNext();
    }

    @Override
    public void playPrevious() {
        getPlayer().playPrevious();
    }

    @Override
    public void skipForward() {
        getPlayer().skipForward();
    }

    @Override
    public void skipBackward() {
        getPlayer().skipBackward();
    }

    @Override
    public void replay() {
        getPlayer().replay();
    }

    /**
     * progress goes to the controller as is. Its unit and range are whatever
     * YoukuPlayerController.seekTo expects.
     */
    @Override
    public void seekTo(int progress) {
        getPlayer().seekTo(progress);
    }

    /**
     * These getters return the controller's numbers directly, with no caching or conversion.
     */
    @Override
    public int getCurrentPosition() {
        return getPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return getPlayer().getDuration();
    }

    @Override
    public int getBufferedPercent() {
        return getPlayer().getBufferedPercent();
    }

    @Override
    public int getVolume() {
        return getPlayer().getVolume();
    }

    /**
     * Buffering, prepared, seekable and full-screen states are all read live from the controller
     * on each call.
     */
    @Override
    public boolean isBuffering() {
        return getPlayer().isBuffering();
    }

    @Override
    public boolean isPrepared() {
        return getPlayer().isPrepared();
    }

    @Override
    public boolean isSeekable() {
        return getPlayer().isSeekable();
    }

    @Override
    public boolean isFullScreen() {
        return getPlayer().isFullScreen();
    }

}
