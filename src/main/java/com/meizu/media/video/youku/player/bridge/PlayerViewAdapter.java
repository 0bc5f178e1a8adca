/*
 * Implements PlayerView and GestureHandler by forwarding view calls (initialize, attach, show,
 * hide, lock, progress) and touch or scroll gestures to YoukuPlayerController's singleton. The two
 * listener setters are the exception: they go through PlayerEventDispatcher, which stores the
 * caller's listener and registers itself with the controller.
 */
package com.meizu.media.video.youku.player.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.player.GestureHandler;
import com.meizu.media.video.player.PlayerEventListener;
import com.meizu.media.video.player.PlayerUiListener;
import com.meizu.media.video.player.PlayerView;
import com.meizu.media.video.youku.player.YoukuPlayerController;

import org.json.JSONObject;

public class PlayerViewAdapter implements PlayerView, GestureHandler {

    private YoukuPlayerController getPlayer() {
        return YoukuPlayerController.getInstance();
    }

    /**
     * Initialize the controller with a context before attachTo places its view into the given
     * ViewGroup.
     */
    @Override
    public void initialize(Context context, boolean enable) {
        getPlayer().initialize(context, enable);
    }

    @Override
    public void attachTo(ViewGroup l) {
        getPlayer().attachTo(l);
    }

    /**
     * The listener is not handed to the controller directly. PlayerEventDispatcher keeps it and
     * forwards events while it is non-null.
     */
    @Override
    public void setEventListener(PlayerEventListener l) {
        PlayerEventDispatcher.getInstance().setEventListener(l);
    }

    /**
     * Stored as the dispatcher's statusListener, which receives the size, volume, brightness,
     * position, title and finish callbacks.
     */
    @Override
    public void setUiListener(PlayerUiListener l) {
        PlayerEventDispatcher.getInstance().setStatusListener(l);

    }

    @Override
    public void showInfo(JSONObject obj) {
        getPlayer().showInfo(obj);

    }

    @Override
    public void show() {
        getPlayer().show();
    }

    @Override
    public void setProgress(int progress) {
        getPlayer().setProgress(progress);
    }

    @Override
    public void hide() {
        getPlayer().hide();
    }

    @Override
    public void lock() {
        getPlayer().lock();
    }

    @Override
    public void unlock() {
        getPlayer().unlock();
    }

    /**
     * Scroll offsets and touch events go to the controller unchanged, so it alone interprets them.
     */
    @Override
    public void onScroll(int x, int y) {
        getPlayer().onScroll(x, y);
    }

    @Override
    public void onTouch(View v, MotionEvent event) {
        getPlayer().onTouch(v, event);

    }
}
