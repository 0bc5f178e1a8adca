// Stand-in for the outside mini-app engine com.taobao.weex (not served; the engine is not rebuilt):
// how an image is loaded: its placeholder and who is told when it is done (set by the engine).
package com.taobao.weex.common;

import android.widget.ImageView;

import java.util.Map;

public class WXImageStrategy {

    /** Told when an image has loaded or failed. */
    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    public String placeHolder;
    private ImageListener imageListener;

    public ImageListener getImageListener() {
        // Always null in this stub, which lacks the setImageListener that Weex's WXImageStrategy
        // offers.
        return imageListener;
    }
}
