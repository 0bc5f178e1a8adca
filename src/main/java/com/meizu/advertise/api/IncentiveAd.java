/*
 * Hosts an incentive ad view built from a runtime-loaded class inside this FrameLayout and
 * forwards queries, mute control and window lifecycle calls to it by reflection. Every constructor
 * creates the plugin object with a plugin context and this view as its parent. Every forward
 * checks pluginView first, so with no plugin the getters return 0 or false and the other calls do
 * nothing. An exception from a call goes to AdManager.handleException and leaves the same default.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.advertise.log.AdLog;
import com.meizu.reflect.ReflectionHelper;

public class IncentiveAd extends FrameLayout {

    /**
     * Package-private so IncentiveAdTimeout can read it and send a "time out" error.
     */
    AdListener adListener;
    /**
     * Null when creation failed.
     */
    private Object pluginView;

    public IncentiveAd(Context context) {
        super(context);
        initPlugin(context);
    }

    public IncentiveAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlugin(context);
    }

    public IncentiveAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlugin(context);
    }

    private void initPlugin(Context context) {
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            pluginView = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.IncentiveAd")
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
            // The result is unboxed as a Long; a null or differently typed return throws inside
            // the try and leaves 0.
            result = (long) ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.IncentiveAd")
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
            // Same fallback as getShowTime: 0 without a plugin or on failure.
            result = (long) ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.IncentiveAd")
                    .method("getRemainTime")
                    .invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return result;
    }

    public int getCurrentPosition() {
        // The debug log is written before the plugin check, so it appears even when no plugin
        // exists.
        AdLog.debug("com.meizu.advertise.api.IncentiveAd.getCurrentPosition");
        if (pluginView == null) return 0;
        int result = 0;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            // Unboxed as an int; a failed call or a null return leaves 0.
            result = (int) ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.IncentiveAd")
                    .method("getCurrentPosition")
                    .invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return result;
    }

    public void setMuteMode(boolean mode) {
        // The requested mode is logged even when the call is then skipped for lack of a plugin.
        AdLog.debug("com.meizu.advertise.api.IncentiveAd.setMuteMode:" + mode);
        if (pluginView == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.IncentiveAd")
                    .method("setMuteMode", Boolean.TYPE)
                    .invoke(pluginView, mode);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public boolean getMuteMode() {
        AdLog.debug("com.meizu.advertise.api.IncentiveAd.getMuteMode");
        // false is the default both without a plugin and when the call throws.
        if (pluginView == null) return false;
        boolean result = false;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            result = (boolean) ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.IncentiveAd")
                    .method("getMuteMode")
                    .invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        // The framework attach runs first, then the plugin's; detach below follows the same order.
        super.onAttachedToWindow();
        if (pluginView == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.IncentiveAd")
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
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.IncentiveAd")
                    .method("onDetachedFromWindow")
                    .invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
