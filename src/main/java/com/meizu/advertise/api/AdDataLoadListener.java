/*
 * The three outcomes of a single-ad load: an ad, no ad with a code, or failure text.
 */
package com.meizu.advertise.api;

/**
 * Receives the result of AdDataLoader.load for one mzid.
 */
public interface AdDataLoadListener {
    void onSuccess(AdData data);

    void onNoAd(long code);

    void onFailure(String message);
}
