// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told when loading times out, or when a lower quality should be tried.
package com.youku.uplayer;

public interface OnTimeoutListener {
    void onTimeOut();

    void onNotifyChangeVideoQuality();
}
