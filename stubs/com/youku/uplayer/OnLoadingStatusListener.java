// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told when the player starts and stops loading (buffering).
package com.youku.uplayer;

public interface OnLoadingStatusListener {
    void onStartLoading();

    void onEndLoading();
}
