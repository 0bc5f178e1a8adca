/*
 * Wraps the plugin's LabelLayout view, which can only be reached by reflection. init must run
 * first to create the plugin instance. The close listener and the two getters then reach that
 * instance through reflective calls, and every failure goes to AdManager.handleException instead
 * of propagating.
 */
package com.meizu.advertise.proxy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.advertise.api.AdEventListener;
import com.meizu.advertise.api.AdListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.CloseListener;

/**
 * Host side of the plugin's label layout (the "ad" mark and close button of AdLabelLayout). Every
 * call goes to the plugin's LabelLayout by reflection; without a plugin the getters give null.
 */
public class LabelLayoutWrapper {
    private static final String CLASS_NAME = "com.meizu.advertise.plugin.views.LabelLayout";
    /**
     * Stays null until init succeeds; every later method checks it first.
     */
    private Object plugin;

    public LabelLayoutWrapper(Context context) {
    }

    /**
     * Uses the plugin's (Context, ViewGroup) constructor and passes
     * AdManager.newPluginContext(context) instead of the caller's context. On any failure plugin
     * stays null.
     */
    public void init(Context context, ViewGroup parent) {
        try {
            Class<?> cls = AdManager.getClassLoader().loadClass(CLASS_NAME);
            plugin = cls.getConstructor(Context.class, ViewGroup.class)
                    .newInstance(AdManager.newPluginContext(context), parent);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * The close listener reaches the plugin as its IAdListener, whose onClose calls l.onClose.
     */
    public void setOnCloseListener(final CloseListener l) {
        // Without a plugin instance the listener is dropped with no call made.
        if (plugin == null) return;
        try {
            // Only onClose is forwarded, and a null l makes a close do nothing; the other ad
            // events are ignored here.
            Object proxy = AdListener.AdListenerHandler.createProxy(new AdEventListener() {
                @Override
                public void onClose() {
                    if (l != null) l.onClose();
                }

                @Override
                public void onLoadFinished() {
                }

                @Override
                public void onNoAd(long interval) {
                }

                @Override
                public void onError(String error) {
                }

                @Override
                public void onExposed() {
                }

                @Override
                public void onClick() {
                }
            });
            // The parameter type comes from loadListenerClass, so getMethod matches the plugin's
            // own listener interface.
            plugin.getClass().getMethod("setOnCloseListener", AdListener.AdListenerHandler.loadListenerClass())
                    .invoke(plugin, proxy);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public TextView getLabelView() {
        return (TextView) call("getLabelView");
    }

    public ImageView getCloseView() {
        return (ImageView) call("getCloseView");
    }

    /**
     * Invokes a no-argument plugin getter by name. A missing plugin or any reflection failure
     * gives null, so callers of getLabelView and getCloseView must handle null.
     */
    private Object call(String name) {
        if (plugin == null) return null;
        try {
            return plugin.getClass().getMethod(name).invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
            return null;
        }
    }
}
