/*
 * Adapts a host ErrorCallback into the plugin's own listener type through a dynamic proxy built
 * with the plugin class loader.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.ErrorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands the host's ErrorCallback to the plugin's web handler as its IWebTitleListener type; the
 * plugin's onError reaches the callback.
 */
public class WebTitleListenerHandler implements InvocationHandler {
    private final ErrorCallback callback;

    private WebTitleListenerHandler(ErrorCallback callback) {
        this.callback = callback;
    }

    /**
     * Loaded anew through the plugin class loader on each call; it fails with an exception when
     * the type is absent.
     */
    public static Class<?> getListenerClass() throws Exception {
        return AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.web.IWebTitleListener");
    }

    /**
     * A null callback gives a null proxy.
     */
    public static Object createProxy(ErrorCallback callback) throws Exception {
        if (callback == null) return null;
        return Proxy.newProxyInstance(AdManager.getClassLoader(), new Class<?>[]{getListenerClass()},
                new WebTitleListenerHandler(callback));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The first argument is taken as the error text, and null is returned because the listener
        // method is void.
        if ("onError".equals(method.getName())) {
            callback.onError((String) args[0]);
            return null;
        }
        // Any other method is invoked reflectively on this handler with the same arguments.
        return method.invoke(this, args);
    }
}
