/*
 * Delivers the media broadcast intent; mounted is true only for ACTION_MEDIA_MOUNTED.
 */
package com.meizu.media.video.base.event;

import android.content.Intent;

/**
 * Receiver of the EventCast event posted under the tag "OnSDCardStateChangedEvent".
 */
public interface OnSDCardStateChangedEvent {
    void onSDCardStateChanged(Intent intent, boolean mounted);
}
