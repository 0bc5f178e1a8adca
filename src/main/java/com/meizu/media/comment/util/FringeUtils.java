/*
 * Tracks whether the screen has a display cutout and how tall it is, in static state shared by all
 * callers. On Android P and later, updateCutout reads the cutout from a decor view's insets and
 * checkDisplayFlags reads a display flag bit. Each overwrites cutoutPresent, so whichever runs
 * last wins. getFringeHeight returns the stored height on P and later, and a system dimen before
 * P.
 */
package com.meizu.media.comment.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

public class FringeUtils {
    /**
     * 此处采用反射方式来获取FEATURE
     */
    private static final boolean isFringeDevice = readFringeFeature();

    private static boolean cutoutPresent = false;
    private static int cutoutHeight = 0;

    public static boolean getCutoutPresent(){
        return cutoutPresent;
    }

    /**
     * Reads a static boolean from a vendor feature class by reflection; where that class or field
     * does not exist, the exception is logged and false is returned.
     */
    private static boolean readFringeFeature() {
        boolean hasCutout = false;
        try {
            Class<?> mFlymeFeatureClass = Class.forName("flyme.config.FlymeFeature");
            Field mField = mFlymeFeatureClass.getDeclaredField("IS_FRINGE_DEVICE");
            hasCutout = (boolean)mField.get(null);
        } catch (Exception e) {
            Log.d("FringeUtils", e.toString());
        }
        return hasCutout;
    }

    public static int getFringeHeight(Context context) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This stays 0 until updateCutout has found a cutout.
            height = cutoutHeight;
        }
        else {
            // getIdentifier gives 0 when the system has no such dimen resource, so the height
            // stays 0 then.
            int resourceId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    @SuppressLint("NewApi")
    public static void updateCutout(View decorView){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cutoutPresent = false;
            // The view must be attached to a window, since getRootWindowInsets has no insets
            // before that.
            DisplayCutout notchCutout = decorView.getRootWindowInsets().getDisplayCutout();
            if (notchCutout != null) {
                List<Rect> rects = notchCutout.getBoundingRects();
                if (rects != null && rects.size() != 0) {
                    for (Rect rect : rects) {
                        // Notch Area.
                    }
                    cutoutPresent = true;
                    // For example, a top safe inset of 80 px and a bottom one of 0 store a height
                    // of 80.
                    cutoutHeight = notchCutout.getSafeInsetTop() - notchCutout.getSafeInsetBottom();
                }
            }
        }
    }

    /**
     * 用Display的flag去判断是否有Cutout，和方法updateCutout双保险
     */
    public static void checkDisplayFlags(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display currentDisplay = displayManager.getDisplay(0);
            if ((currentDisplay.getFlags() & 0x20000000) != 0) {
                cutoutPresent = true;
            }else {
                cutoutPresent = false;
            }
        }
    }
}
