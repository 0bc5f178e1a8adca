// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told when an ad starts and ends playing.
package com.youku.uplayer;

public interface OnADPlayListener {
    boolean onStartPlayAD(int index);

    boolean onEndPlayAD(int index);
}
