/*
 * Carries the subscribed content, its id as text, and the new subscribe state.
 */
package com.meizu.media.video.base.event;

/**
 * Receiver of the EventCast event posted under the tag "OnSubscribeChangedEvent".
 */
public interface OnSubscribeChangedEvent {
    void onSubscribeChanged(String content, String id, boolean isSubscribe);
}
