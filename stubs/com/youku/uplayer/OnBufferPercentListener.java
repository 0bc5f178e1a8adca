// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: the buffer listener under its other name.
package com.youku.uplayer;

public interface OnBufferPercentListener extends OnBufferPercentUpdateListener {
}
