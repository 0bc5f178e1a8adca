/*
 * A lazily created singleton that caches display density and pixel sizes from the first Context it
 * receives. screenWidth is clamped to no more than screenHeight, while pixelWidth keeps the raw
 * width.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class MultiScreenUtils {

    private static MultiScreenUtils instance;
    private Context context;

    private float density;
    private float screenWidth;
    private float screenHeight;
    private float pixelWidth;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new MultiScreenUtils(context);
        }

    }

    /**
     * Only the first Context is used; later ones are ignored. The unsynchronized check falls
     * through to the synchronized init, which checks again, so only one instance is created.
     */
    public static MultiScreenUtils getInstance(Context context) {
        if (instance == null) {
            init(context);
        }

        return instance;
    }

    private MultiScreenUtils(Context context) {
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
        this.screenWidth = readScreenWidth();
        this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        Log.d("MultiScreenUtils", "ScreenW:" + this.screenWidth + ",ScreenH:"
                + this.screenHeight + ",Density:" + density);

        // In landscape at 1920x1080, screenWidth becomes 1080, so it holds the shorter side.
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }

    }

    public float getScreenHeight()
    {
        return screenHeight;
    }

    /**
     * Besides returning the width, this sets pixelWidth. Calling it again refreshes pixelWidth but
     * not screenWidth.
     */
    public float readScreenWidth()
    {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        Log.d("MultiScreenUtils", "width=" + width);
        pixelWidth = width;
        return width;
    }

}
