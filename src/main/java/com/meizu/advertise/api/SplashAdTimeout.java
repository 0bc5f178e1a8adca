/*
 * Runnable that sends "time out" to the splash ad's listener, or does nothing without one.
 */
package com.meizu.advertise.api;

class SplashAdTimeout implements Runnable {
    final SplashAd ad;
    SplashAdTimeout(SplashAd ad) {
        this.ad = ad;
    }
    @Override
    public void run() {
        if (ad.adListener != null) {
            ad.adListener.onError("time out");
        }
    }
}
