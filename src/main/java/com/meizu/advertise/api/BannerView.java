/*
 * Hosts a banner view built from a runtime-loaded class inside this FrameLayout. Each constructor
 * creates the plugin object with a plugin context and this view as its parent. The window attach
 * and detach callbacks are forwarded to it by reflection after the framework's own handling. If
 * creation fails, plugin stays null and forwarding is skipped; any exception goes to
 * AdManager.handleException.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.reflect.ReflectionHelper;

public class BannerView extends FrameLayout {
    /**
     * Null when creation failed; the lifecycle forwards check it first.
     */
    private Object plugin;

    public BannerView(Context context) {
        super(context);
        initPlugin(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlugin(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlugin(context);
    }

    private void initPlugin(Context context) {
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            plugin = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.BannerView")
                    .constructor(Context.class, ViewGroup.class)
                    .newInstance(AdManager.newPluginContext(context), this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (plugin == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.BannerView")
                    .method("onAttachedToWindow")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (plugin == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.BannerView")
                    .method("onDetachedFromWindow")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
