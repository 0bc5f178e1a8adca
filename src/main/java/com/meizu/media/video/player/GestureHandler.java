/*
 * Takes a width and height pair, and raw touches with their view and MotionEvent.
 */
package com.meizu.media.video.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Size changes and touches that reach the player view.
 */
public interface GestureHandler {
    void onScroll(int width, int height);

    void onTouch(View view, MotionEvent event);
}
