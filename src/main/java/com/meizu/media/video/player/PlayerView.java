/*
 * Declares the view's steps as separate calls: first setup (initialize with a context and a
 * full-screen flag, attachTo a container, and the two listeners), then content and visibility
 * (showInfo with a JSON description, setProgress by key, show, hide, lock and unlock).
 */
package com.meizu.media.video.player;

import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * The player's view side: it is created, attached to a container, told what to play and shown or
 * hidden. YoukuPlayerController implements it; VideoPlayerDelegate forwards to it.
 */
public interface PlayerView {
    void initialize(Context context, boolean fullScreen);

    void attachTo(ViewGroup container);

    void setEventListener(PlayerEventListener listener);

    void setUiListener(PlayerUiListener listener);

    void showInfo(JSONObject videoInfo);

    void show();

    void setProgress(int key);

    void hide();

    void lock();

    void unlock();
}
