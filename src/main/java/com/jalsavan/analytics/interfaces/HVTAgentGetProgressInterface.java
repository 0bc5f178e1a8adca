/*
 * Supplies the current play position, which HVTAgent logs with each state change.
 */
package com.jalsavan.analytics.interfaces;

/**
 * Asked by the video tracker for the play position, in milliseconds, at each heartbeat.
 */
public interface HVTAgentGetProgressInterface {
    int getProgress();
}
