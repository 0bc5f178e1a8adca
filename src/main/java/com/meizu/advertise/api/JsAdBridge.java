/*
 * Connects web page calls to an ad bridge object built from a runtime-loaded class. The
 * constructor creates that delegate with a plugin context and a proxy that lets it drive the
 * caller's WebViewCallback. The other methods forward their arguments to same-named delegate
 * methods by reflection. With no delegate every method does nothing, except that setClickListener
 * still stores the listener and returns this; any exception goes to AdManager.handleException.
 */
package com.meizu.advertise.api;

import android.content.Context;

import com.meizu.reflect.ReflectionHelper;

/**
 * @see SimpleJsAdBridge
 */
public class JsAdBridge {
    /**
     * Every reflective lookup in this class resolves against this name.
     */
    private static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.js.JsAdBridge";
    /**
     * Name under which SimpleJsAdBridge registers itself as a JavaScript interface.
     */
    public static final String OBJECT_NAME = "mzAd";

    /**
     * Null when construction failed; checked by every forwarding method.
     */
    private Object mDelegate;
    private ClickListener mOnClickListener;

    public JsAdBridge(Context context, WebViewCallback callback) {
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            Context proxyContext = AdManager.newPluginContext(context);
            mDelegate = ReflectionHelper.forClass(cl, DELEGATE_CLASS_NAME)
                    .constructor(Context.class,
                            WebViewCallback.WebViewProxyHandler.loadWebViewClass(cl))
                    .newInstance(proxyContext,
                            WebViewCallback.WebViewProxyHandler.createProxy(callback, cl));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void call(String clientId, String promiseId, String args) {
        if (mDelegate == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, DELEGATE_CLASS_NAME)
                    .method("call", String.class, String.class, String.class)
                    .invoke(mDelegate, clientId, promiseId, args);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public JsAdBridge setClickListener(ClickListener clickListener) {
        // Stored before the delegate check, so it is kept even when forwarding is impossible.
        mOnClickListener = clickListener;
        if (mDelegate == null) return this;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            final Class<?> clickInterface = ClickListener.ClickListenerHandler
                    .loadClickListenerClass();
            // The plugin expects its own click interface, so the listener is passed as a proxy of
            // the class that ClickListenerHandler loads.
            Object proxy = ClickListener.ClickListenerHandler.createProxy(clickListener);
            ReflectionHelper.forClass(cl, DELEGATE_CLASS_NAME)
                    .method("setClickListener", clickInterface)
                    .invoke(mDelegate, proxy);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public void mzAdCallback(String promiseId, String data) {
        if (mDelegate == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, DELEGATE_CLASS_NAME)
                    .method("mzAdCallback", String.class, String.class)
                    .invoke(mDelegate, promiseId, data);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void mzAdCall(String event, String data) {
        if (mDelegate == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, DELEGATE_CLASS_NAME)
                    .method("mzAdCall", String.class, String.class)
                    .invoke(mDelegate, event, data);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void release() {
        if (mDelegate == null) return;
        try {
            final ClassLoader cl = AdManager.getClassLoader();
            ReflectionHelper.forClass(cl, DELEGATE_CLASS_NAME)
                    .method("release")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
