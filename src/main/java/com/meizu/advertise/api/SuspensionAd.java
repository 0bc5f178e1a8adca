/*
 * Hosts a suspension ad view built from a runtime-loaded class inside this RelativeLayout, created
 * in every constructor with a plugin context and this view as its parent. The window attach and
 * detach callbacks run the framework's handling first. They then forward to the plugin object by
 * reflection, with any exception passed to AdManager.handleException.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.reflect.ReflectionHelper;

public class SuspensionAd extends RelativeLayout {

    /**
     * Null when creation failed; the lifecycle forwards do not check it before invoking.
     */
    private Object plugin;

    public SuspensionAd(Context context) {
        super(context);
        initPlugin(context);
    }

    public SuspensionAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlugin(context);
    }

    public SuspensionAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlugin(context);
    }

    private void initPlugin(Context context) {
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            plugin = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.SuspensionAd")
                    .constructor(Context.class, ViewGroup.class)
                    .newInstance(AdManager.newPluginContext(context), this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any exception from the lookup or the call is passed to AdManager.handleException, and
        // the view carries on attached.
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.SuspensionAd")
                    .method("onAttachedToWindow")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.SuspensionAd")
                    .method("onDetachedFromWindow")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
