// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told how full the play buffer is.
package com.youku.uplayer;

public interface OnBufferPercentUpdateListener {
    void onBufferPercentUpdate(int percent);
}
