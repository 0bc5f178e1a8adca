// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told how a switch of quality went.
package com.youku.uplayer;

public interface OnSmoothQualitySwitchListener {
    void onQualitySwitchFinished();

    void onQualitySwitchFailed();
}
