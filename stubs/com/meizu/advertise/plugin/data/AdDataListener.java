// Stand-in for the ad plug-in's load listener (see plugin/AdManager.java), which the host's
// proxy AdDataLoader implements: loaded ads, no ad for a time, or an error.
package com.meizu.advertise.plugin.data;

public interface AdDataListener {
    void onSuccess(Object[] adDatas);

    void onNoAd(long interval);

    void onError(String message);
}
