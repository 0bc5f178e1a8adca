// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: told how long the video's and the ad's HTTP redirects took.
package com.youku.uplayer;

public interface OnHttp302DelayListener {
    void onVideo302Delay(int delay);

    void onAd302Delay(int delay);
}
