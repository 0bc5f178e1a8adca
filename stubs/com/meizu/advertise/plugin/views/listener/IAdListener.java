// Stand-in for the ad plug-in's view listener (see plugin/AdManager.java); the host's
// AdListenerHandler implements it through a proxy.
package com.meizu.advertise.plugin.views.listener;

public interface IAdListener {
    void onLoadFinished();

    void onNoAd(long interval);

    void onError(String error);

    void onExposed();

    void onClick();

    void onClose(int code);
}
