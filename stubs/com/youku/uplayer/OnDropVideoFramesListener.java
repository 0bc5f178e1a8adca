// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told when video frames are dropped.
package com.youku.uplayer;

public interface OnDropVideoFramesListener {
    void onDropVideoFrames();
}
