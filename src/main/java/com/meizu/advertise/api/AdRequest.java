/*
 * AdDataLoader's cancel sets a flag, so results arriving afterwards are dropped.
 */
package com.meizu.advertise.api;

/**
 * A running ad load; cancel drops its result.
 */
public interface AdRequest {
    void cancel();
}
