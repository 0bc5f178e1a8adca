/*
 * Relays player callbacks. A singleton is registered with YoukuPlayerController as both its event
 * listener and its UI listener. Each event callback is forwarded to eventListener and each UI
 * callback to statusListener, and is silently dropped while the matching target is null.
 * PlayerViewAdapter's listener setters route through here, so the controller only ever sees this
 * singleton.
 */
package com.meizu.media.video.youku.player.bridge;

import com.meizu.media.video.player.PlayerEventListener;
import com.meizu.media.video.player.PlayerUiListener;
import com.meizu.media.video.youku.player.YoukuPlayerController;

import java.util.Map;

import org.json.JSONObject;

public class PlayerEventDispatcher implements PlayerEventListener, PlayerUiListener {

    /**
     * Receives the playback events (play, pause, buffer, error, progress, seek and so on). It may
     * be null.
     */
    private PlayerEventListener eventListener;
    /**
     * Receives the UI callbacks (size, volume, brightness, position, title, finish). It may be
     * null.
     */
    private PlayerUiListener statusListener;

    /**
     * Returns the holder's instance, which class loading already created. The null check only
     * rebuilds it if the field was cleared.
     */
    public static PlayerEventDispatcher getInstance() {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new PlayerEventDispatcher();
        }
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static PlayerEventDispatcher instance = new PlayerEventDispatcher();
    }

    private YoukuPlayerController getPlayer() {
        return YoukuPlayerController.getInstance();
    }

    /**
     * Stores the target but registers the dispatcher itself with the controller. Passing null
     * therefore mutes events without unhooking the dispatcher.
     */
    public void setEventListener(PlayerEventListener l) {
        this.eventListener = l;
        getPlayer().setEventListener(getInstance());
    }

    /**
     * Same pattern as setEventListener, for the UI listener slot of the controller.
     */
    public void setStatusListener(PlayerUiListener l) {
        this.statusListener = l;
        getPlayer().setUiListener(getInstance());
    }

    /**
     * Each event method below only forwards with the same arguments when eventListener is set.
     * Otherwise the event is lost, not queued.
     */
    @Override
    public void onPlay() {
        if (eventListener != null) {
            eventListener.onPlay();
        }
    }

    @Override
    public void onPause() {
        if (eventListener != null) {
            eventListener.onPause();
        }
    }

    @Override
    public void onBuffer(int percentage) {
        if (eventListener != null) {
            eventListener.onBuffer(percentage);
        }

    }

    @Override
    public void onComplete() {
        if (eventListener != null) {
            eventListener.onComplete();
        }

    }

    @Override
    public void onError(int errorCode, String message) {
        if (eventListener != null) {
            eventListener.onError(errorCode, message);
        }

    }

    @Override
    public void onDestroy() {
        if (eventListener != null) {
            eventListener.onDestroy();
        }

    }

    /**
     * The quality map and the selected value are passed through unchanged.
     */
    @Override
    public void onSelectionChanged(Map<Integer, Integer> quality, int selected) {
        if (eventListener != null) {
            eventListener.onSelectionChanged(quality, selected);
        }

    }

    @Override
    public void onInfo(JSONObject json) {
        if (eventListener != null) {
            eventListener.onInfo(json);
        }

    }

    @Override
    public void onStop() {
        if (eventListener != null) {
            eventListener.onStop();
        }

    }

    @Override
    public void onStateChanged(int state, boolean active) {
        if (eventListener != null) {
            eventListener.onStateChanged(state, active);
        }
    }

    @Override
    public void onProgress(int position) {
        if (eventListener != null) {
            eventListener.onProgress(position);
        }
    }

    @Override
    public void onSeek(int position, int duration) {
        if (eventListener != null) {
            eventListener.onSeek(position, duration);
        }
    }

    @Override
    public void onVolume(int volume) {
        if (eventListener != null) {
            eventListener.onVolume(volume);
        }
    }

    /**
     * From here on, the callbacks are UI ones and go to statusListener, independent of whether
     * eventListener is set.
     */
    @Override
    public void onSizeChanged(int flag, int screenMode) {
        if (statusListener != null) {
            statusListener.onSizeChanged(flag, screenMode);
        }

    }

    @Override
    public void onVolumeChanged(int volume) {
        if (statusListener != null) {
            statusListener.onVolumeChanged(volume);
        }

    }

    @Override
    public void onBrightnessChanged(int brightness) {
        if (statusListener != null) {
            statusListener.onBrightnessChanged(brightness);
        }

    }

    @Override
    public void onPositionChanged(int position) {
        if (statusListener != null) {
            statusListener.onPositionChanged(position);
        }

    }

    /**
     * The title is forwarded as is, including null.
     */
    @Override
    public void setTitle(String title) {
        if (statusListener != null) {
            statusListener.setTitle(title);
        }

    }

    @Override
    public void onFinish() {
        if (statusListener != null) {
            statusListener.onFinish();
        }

    }
}
