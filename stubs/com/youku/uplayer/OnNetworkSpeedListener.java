// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told the download speed.
package com.youku.uplayer;

public interface OnNetworkSpeedListener {
    void onSpeedUpdate(int speed);
}
