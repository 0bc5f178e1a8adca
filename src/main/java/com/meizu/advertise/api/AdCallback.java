/*
 * Receives an ad load's results: loaded items, an error message or a time update.
 */
package com.meizu.advertise.api;

public interface AdCallback {
    void onAdsLoaded(AdItem[] data);

    void onError(String msg);

    void onTimeUpdate(long duration);
}
