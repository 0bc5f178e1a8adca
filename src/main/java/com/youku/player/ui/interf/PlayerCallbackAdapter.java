/*
 * Every method body is empty, so a subclass overrides only the events it cares about and the rest
 * are ignored. Because this is a class and not an interface, a listener that extends it cannot
 * extend another class.
 */
package com.youku.player.ui.interf;

import com.youku.player.base.StringPair;
import com.youku.player.module.VideoInfo;

/**
 * The player view's own listener of the delegate: every event does nothing unless overridden.
 */
public class PlayerCallbackAdapter {
    public void onProgressChanged(int progress, int buffer) {
    }

    public void onVideoInfoReady(boolean isAutoPlay, VideoInfo videoInfo) {
    }

    public void onPause() {
    }

    public void onPlayError(int what, StringPair sp) {
    }

    public void onFullScreenChanged() {
    }

    public void resetState() {
    }

    public void onReady() {
    }

    public void onPositionChanged(int width, int height) {
    }
}
