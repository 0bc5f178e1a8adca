/*
 * Expands one event action and its payload object into the event actions it should match.
 */
package com.meizu.media.video.base.eventcast.match;

import com.meizu.media.video.base.eventcast.event.EventAction;

import java.util.List;

/**
 * 事件与观察者匹配策略
 *
 */
public interface MatchPolicy {
    public List<EventAction> findMatchEventActions(EventAction eventAction, Object object);
}
