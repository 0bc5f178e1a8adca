/*
 * Implements PlaybackController by forwarding each call unchanged to YoukuPlayerController's
 * singleton, adding no state or checks of its own.
 */
package com.meizu.media.video.youku.player.bridge;

import com.meizu.media.video.player.api.PlaybackController;
import com.meizu.media.video.youku.player.YoukuPlayerController;

import org.json.JSONObject;

public class PlaybackControlsAdapter implements PlaybackController {

    /**
     * The controller is looked up on every call instead of being cached, so calls always reach
     * whatever getInstance currently returns.
     */
    private YoukuPlayerController getPlayer() {
        return YoukuPlayerController.getInstance();
    }


    @Override
    public void setVideoInfo(JSONObject json) {
        getPlayer().setVideoInfo(json);

    }

    @Override
    public void start() {
        getPlayer().start();

    }

    @Override
    public void pause() {
        getPlayer().pause();

    }

    @Override
    public void stop() {
        getPlayer().stop();

    }

    @Override
    public void release() {
        getPlayer().release();

    }

    @Override
    public boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    @Override
    public void setMuted(boolean muted) {
        getPlayer().setMuted(muted);
    }

    @Override
    public boolean isCompleted() {
        return getPlayer().isCompleted();
    }
}
