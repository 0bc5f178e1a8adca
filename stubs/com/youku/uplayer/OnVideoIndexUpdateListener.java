// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told which video segment plays and from which IP.
package com.youku.uplayer;

public interface OnVideoIndexUpdateListener {
    void onVideoIndexUpdate(int index, int ip);
}
