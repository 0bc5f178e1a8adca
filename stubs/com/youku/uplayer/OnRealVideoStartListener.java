// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told when the video itself (after any ad) starts and renders.
package com.youku.uplayer;

public interface OnRealVideoStartListener {
    void onRealVideoStart();

    void onFrameRenderStart();
}
