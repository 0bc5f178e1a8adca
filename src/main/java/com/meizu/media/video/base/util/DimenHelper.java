/*
 * Holds one shared context, replaced by any non-null init. Every read resolves against that
 * context's resources or, when none was set, against the application's resources at call time. All
 * the alias methods end in one of three reads, which round differently.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.res.Resources;

import com.meizu.media.video.base.AppConfig;

/**
 * Reads dimensions, in whole pixels, from the resources of the context it was last initialised
 * with (the application context until then). Its callers name the same reads in several ways.
 */
public class DimenHelper {

    private static final DimenHelper INSTANCE = new DimenHelper();

    /**
     * The last non-null context passed to init; whichever caller initialised last decides the
     * resources that every other caller reads.
     */
    private Context context;

    public static DimenHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        init(AppConfig.getAppContext());
    }

    public void init(Context context) {
        // Null is ignored, so a null argument never clears a context already set.
        if (context != null) {
            this.context = context;
        }
    }

    public void refresh(Context context) {
        init(context);
    }

    public void updateDisplayMetrics(Context context) {
        init(context);
    }

    /**
     * Falls back to the application context on each call, so reads work before any init.
     */
    private Resources resources() {
        Context c = context != null ? context : AppConfig.getAppContext();
        return c.getResources();
    }

    /**
     * Rounds to the nearest pixel, and a non-zero value gives at least 1: for example, 10.6 px
     * gives 11.
     */
    public int getDimensionPixelSize(int id) {
        return resources().getDimensionPixelSize(id);
    }

    /**
     * Truncates instead: 10.6 px gives 10.
     */
    public int getDimensionPixelOffset(int id) {
        return resources().getDimensionPixelOffset(id);
    }

    /**
     * The int cast also truncates, so 10.6 px gives 10, the same as the offset read.
     */
    public int getDimension(int id) {
        return (int) resources().getDimension(id);
    }

    public int getDimen(int id) {
        return getDimensionPixelSize(id);
    }

    public int getDimenPixel(int id) {
        return getDimensionPixelSize(id);
    }

    public int getPixelSize(int id) {
        return getDimensionPixelSize(id);
    }

    public int getPlayerDimension(int id) {
        return getDimensionPixelSize(id);
    }

    public int getScaledDimension(int id) {
        return getDimensionPixelSize(id);
    }

    public int getMarginDimension(int id) {
        return getDimensionPixelSize(id);
    }

    public int getDimensionPixelSizeHorizontal(int id) {
        return getDimensionPixelSize(id);
    }

    public int getDimenOffset(int id) {
        return getDimensionPixelOffset(id);
    }

    public int getPixelOffset(int id) {
        return getDimensionPixelOffset(id);
    }

    public int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }
}
