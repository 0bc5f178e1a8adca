/*
 * Carries an EventAction together with the argument array handed to receivers.
 */
package com.meizu.media.video.base.eventcast.event;

public class Event {
    public Object[] data;
    public EventAction eventAction;

    public Event(EventAction eventAction, Object[] data) {
        this.data = data;
        this.eventAction = eventAction;
    }
}
