// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told how many ad seconds are left.
package com.youku.uplayer;

public interface OnADCountListener {
    void onCountUpdate(int count);
}
