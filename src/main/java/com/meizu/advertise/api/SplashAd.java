/*
 * Hosts a splash ad view built from a runtime-loaded class inside this FrameLayout, forwarding its
 * display-time queries and window lifecycle calls by reflection. Each constructor creates the
 * plugin object with a plugin context and this view as its parent. If creation fails, pluginView
 * stays null, the time getters return 0 and lifecycle forwarding is skipped. A call that throws
 * goes to AdManager.handleException and also yields 0.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.reflect.ReflectionHelper;

public class SplashAd extends FrameLayout {

    /**
     * Package-private so SplashAdTimeout can read it when reporting a "time out" error.
     */
    AdListener adListener;
    /**
     * Null when creation failed.
     */
    private Object pluginView;

    public SplashAd(Context context) {
        super(context);
        initPlugin(context);
    }

    public SplashAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlugin(context);
    }

    public SplashAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlugin(context);
    }

    private void initPlugin(Context context) {
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            pluginView = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.SplashAd")
                    .constructor(Context.class, ViewGroup.class)
                    .newInstance(AdManager.newPluginContext(context), this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public long getShowTime() {
        if (pluginView == null) return 0L;
        long result = 0L;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            // The result is unboxed as a Long; a null or non-Long return throws inside the try and
            // leaves 0.
            result = (long) ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.SplashAd")
                    .method("getShowTime")
                    .invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return result;
    }

    public long getRemainTime() {
        if (pluginView == null) return 0L;
        long result = 0L;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            // Same 0 fallback as getShowTime.
            result = (long) ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.SplashAd")
                    .method("getRemainTime")
                    .invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        // The framework attach runs before the plugin's, and onDetachedFromWindow keeps the same
        // order.
        super.onAttachedToWindow();
        if (pluginView == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.SplashAd")
                    .method("onAttachedToWindow")
                    .invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pluginView == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.SplashAd")
                    .method("onDetachedFromWindow")
                    .invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

}
