/*
 * AdDataLoader routes the plugin's no-ad interval to onTimeUpdate; there is no separate no-ad
 * call.
 */
package com.meizu.advertise.api;

/**
 * Receives the result of AdDataLoader.load for several mzids.
 */
public interface AdLoadListener {
    void onAdsLoaded(AdData[] data);

    void onError(String msg);

    void onTimeUpdate(long duration);
}
