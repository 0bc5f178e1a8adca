/*
 * Starts an ad load for the given ids, reporting through AdCallback and returning an
 * ActionCallback.
 */
package com.meizu.advertise.api;

public interface AdLoader {
    ActionCallback loadAds(String[] mzids, AdCallback adListener);
}
