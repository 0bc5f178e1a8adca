/*
 * Adapts a host DialogFactory into an object of a type that exists only in the plugin's class
 * loader, by building a dynamic proxy with that loader.
 */
package com.meizu.advertise.proxy;

import android.content.DialogInterface;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.DialogFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands the host's DialogFactory to the plugin's web handler as the plugin's own
 * IDownloadDialogFactory type; createDialog calls go to the host factory.
 */
public class DownloadDialogProxy implements InvocationHandler {
    private final DialogFactory factory;

    private DownloadDialogProxy(DialogFactory factory) {
        this.factory = factory;
    }

    /**
     * Resolves the type through AdManager's plugin class loader on every call; it fails with an
     * exception when the type cannot be loaded.
     */
    public static Class<?> getDialogFactoryClass() throws Exception {
        return AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.web.IDownloadDialogFactory");
    }

    /**
     * A null factory gives a null proxy, so the plugin falls back to its own dialog.
     */
    public static Object createProxy(DialogFactory factory) throws Exception {
        if (factory == null) return null;
        return Proxy.newProxyInstance(AdManager.getClassLoader(), new Class<?>[]{getDialogFactoryClass()},
                new DownloadDialogProxy(factory));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The four arguments are cast in order, three strings and then the click listener, and the
        // factory's dialog goes back to the plugin unchanged.
        if ("createDialog".equals(method.getName())) {
            return factory.createDialog((String) args[0], (String) args[1], (String) args[2],
                    (DialogInterface.OnClickListener) args[3]);
        }
        // Every other method is invoked reflectively on this handler with the same arguments.
        return method.invoke(this, args);
    }
}
