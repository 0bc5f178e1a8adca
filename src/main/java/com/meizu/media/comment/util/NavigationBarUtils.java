/*
 * Changes a window's navigation bar color and icon tint. The icon and forced-color switches call
 * Window methods by name through ReflectInvoker, so where such a method does not exist the call
 * does nothing.
 */
package com.meizu.media.comment.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class NavigationBarUtils {
    private static int cachedFlags = -1;
    private static int cachedVisibility = -1;
    private static int cachedHeight = -1;

    public static int navigationBarMode = 0;

    private static String decorViewClassName = "com.android.internal.policy.DecorView";

    public static void setNavigationBarIconLight(Window window, boolean light){
        ReflectInvoker.invokeReflective(
                Window.class,
                window,
                "setNavigationBarIconColor", new Class[]{boolean.class}, new Object[]{light});
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setNavigationBarColor(Window window, int color) {
        setForcedNavigationBar(window, true);
        // Translucent navigation is cleared because a window with that flag ignores the color set
        // next; setNavigationBarColor itself exists only from Lollipop on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }

    public static void setForcedNavigationBar(Window window, boolean forced) {
        ReflectInvoker.invokeReflective(
                Window.class,
                window,
                "setForcedNavigationBarColor", new Class[]{boolean.class}, new Object[]{forced});
    }
}
