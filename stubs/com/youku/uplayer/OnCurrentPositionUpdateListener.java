// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told the play position.
package com.youku.uplayer;

public interface OnCurrentPositionUpdateListener {
    void onCurrentPositionUpdate(int msec);
}
