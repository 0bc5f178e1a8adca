// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told when hardware decoding fails.
package com.youku.uplayer;

public interface OnHwDecodeErrorListener {
    void OnHwDecodeError();

    void onHwPlayError();
}
