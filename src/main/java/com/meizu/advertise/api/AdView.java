/*
 * Puts an ad view built from a runtime-loaded class inside this FrameLayout and forwards calls to
 * it by reflection. The constructors create the plugin object with a context from
 * AdManager.newPluginContext and this view as its ViewGroup argument. setAdListener, bindData,
 * setPadding, the window lifecycle and the getters then invoke same-named methods on it. Every
 * forward is guarded: if the plugin could not be created, or a call throws, the exception goes to
 * AdManager.handleException. The method then falls back to a default value, to its own behaviour,
 * or to a "time out" error for the listener.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.advertise.bridge.BaseWrapper;
import com.meizu.advertise.bridge.ExtendedWrapper;
import com.meizu.advertise.bridge.SecondaryWrapper;
import com.meizu.advertise.bridge.TertiaryWrapper;
import com.meizu.reflect.ReflectionHelper;

public class AdView extends FrameLayout {
    /**
     * Null when construction failed; every method checks it before forwarding.
     */
    private Object plugin;
    /**
     * Kept locally so notifyTimeout can report errors even when no plugin exists.
     */
    private AdListener adListener;

    /**
     * Rejects a null context up front rather than failing inside the reflective construction.
     */
    public static AdView create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new AdView(context);
    }

    public AdView(Context context) {
        super(context);
        initPlugin(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlugin(context);
    }

    private void initPlugin(Context context) {
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            // The plugin receives this proxy context rather than the caller's own, and this view
            // as its ViewGroup argument.
            Context proxyContext = AdManager.newPluginContext(context);
            plugin = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .constructor(Context.class, ViewGroup.class)
                    .newInstance(proxyContext, this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public AdView setAdListener(AdListener listener) {
        // The listener is stored before the plugin check, so timeout errors from bindData reach it
        // even when the plugin is missing.
        this.adListener = listener;
        if (plugin != null) {
            try {
                final ClassLoader cl = AdManager.getClassLoader();
                final Class<?> adInterface = AdListener.AdListenerHandler.loadListenerClass();
                // The plugin expects its own listener interface. The listener is therefore wrapped
                // in a proxy of the class loaded by AdListenerHandler, and the method is looked up
                // with that class as its parameter type.
                Object proxy = AdListener.AdListenerHandler.createProxy(listener);
                ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                        .method("setAdListener", adInterface)
                        .invoke(plugin, proxy);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return this;
    }

    /**
     * Forwards the plugin's listener calls to callback, exposure as onExposure and close as
     * onClose.
     */
    public AdView setAdCloseCallback(final AdCloseCallback callback) {
        // callback must not be null, because every forwarded event calls it directly.
        return setAdListener(new AdEventListener() {
            @Override
            public void onLoadFinished() {
                callback.onLoadFinished();
            }

            @Override
            public void onNoAd(long interval) {
                callback.onNoAd(interval);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onExposed() {
                callback.onExposure();
            }

            @Override
            public void onClick() {
                callback.onClick();
            }

            @Override
            public void onClose() {
                callback.onClose();
            }
        });
    }

    public AdView bindData(AdItem ad) {
        if (plugin == null) {
            // With no plugin, the listener gets a "time out" error instead of the ad being bound.
            notifyTimeout();
        } else {
            try {
                final ClassLoader cl = AdManager.getClassLoader();
                Class<?> argType = AdItem.AdDataWrapper.getPluginClass(cl);
                // The plugin method takes its own data type, so the AdItem is unwrapped to the
                // delegate it carries; a null ad is passed as null.
                Object argValue = AdItem.AdDataWrapper.unwrap(ad);
                ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                        .method("bindData", argType)
                        .invoke(plugin, argValue);
            } catch (Exception e) {
                AdManager.handleException(e);
                // A failed bind is reported to the listener in the same way as a missing plugin.
                notifyTimeout();
            }
        }
        return this;
    }

    private void notifyTimeout() {
        // adListener is read when the runnable runs, not when it is posted, so a listener set in
        // between still receives the error; with no listener set, nothing happens.
        AdManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError("time out");
                }
            }
        });
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Without a plugin, this view pads itself normally. With one, padding goes to the plugin
        // and this view's own padding stays unchanged unless the call fails.
        if (plugin == null) {
            super.setPadding(left, top, right, bottom);
            return;
        }
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("setPadding", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                    .invoke(plugin, left, top, right, bottom);
        } catch (Exception e) {
            AdManager.handleException(e);
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The framework callback runs first; the plugin is then notified, and skipped when absent.
        super.onAttachedToWindow();
        if (plugin == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("onAttachedToWindow")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors onAttachedToWindow: the framework detach runs first, then the plugin's.
        super.onDetachedFromWindow();
        if (plugin == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("onDetachedFromWindow")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public int getStyleType() {
        if (plugin == null) return 0;
        // Stays 0 when the call throws, including when the plugin returns null and unboxing fails.
        int result = 0;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            result = (int) ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("getStyleType")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return result;
    }

    public int getInteractionType() {
        if (plugin == null) return 0;
        // Same fallback as getStyleType: 0 without a plugin or on any failure.
        int result = 0;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            result = (int) ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("getInteractionType")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return result;
    }

    @Deprecated
    public TertiaryWrapper getTitleConfig() {
        if (plugin == null) {
            // The deprecated config getters never return null. Each wraps the plugin's result, or
            // wraps null when there is no plugin or the call failed.
            return new TertiaryWrapper.TertiaryWrapperImpl(null);
        }
        Object result = null;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            result = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("getTitleConfig")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return new TertiaryWrapper.TertiaryWrapperImpl(result);
    }

    @Deprecated
    public ExtendedWrapper getIconConfig() {
        if (plugin == null) {
            return new ExtendedWrapper.ExtendedWrapperImpl(null);
        }
        Object result = null;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            result = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("getIconConfig")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return new ExtendedWrapper.ExtendedWrapperImpl(result);
    }

    @Deprecated
    public BaseWrapper getImageConfig() {
        if (plugin == null) {
            return new BaseWrapper.BaseWrapperImpl(null);
        }
        Object result = null;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            result = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("getImageConfig")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return new BaseWrapper.BaseWrapperImpl(result);
    }

    @Deprecated
    public SecondaryWrapper getLabelConfig() {
        if (plugin == null) {
            return new SecondaryWrapper.SecondaryWrapperImpl(null);
        }
        Object result = null;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            result = ReflectionHelper.forClass(cl, "com.meizu.advertise.plugin.views.AdView")
                    .method("getLabelConfig")
                    .invoke(plugin);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return new SecondaryWrapper.SecondaryWrapperImpl(result);
    }
}
