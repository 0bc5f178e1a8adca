// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told the real IP a segment comes from.
package com.youku.uplayer;

public interface OnVideoRealIpUpdateListener {
    void onVideoRealIpUpdate(int index, int ip);
}
