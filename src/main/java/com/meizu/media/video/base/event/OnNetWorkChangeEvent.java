/*
 * Delivers the connectivity broadcast intent and whether an active network reported itself
 * connected.
 */
package com.meizu.media.video.base.event;

import android.content.Intent;

/**
 * Receiver of the EventCast event posted under the tag "OnNetWorkChangeEvent".
 */
public interface OnNetWorkChangeEvent {
    void onNetWorkChange(Intent intent, boolean isAvailable);
}
