/*
 * Declares the events a bound ad view reports, from load finish or no ad through exposure, click
 * and close.
 */
package com.meizu.advertise.api;

/**
 * Callbacks of a bound AdView, including its close button. AdView.setAdCloseCallback forwards the
 * plugin's listener calls here.
 */
public interface AdCloseCallback {
    void onLoadFinished();

    void onNoAd(long code);

    void onError(String message);

    void onExposure();

    void onClick();

    void onClose();
}
