/*
 * Loads ad data from a separately loaded plugin for one or several mzids and reports it through
 * the host's listener types. Each public load adapts its listener to the private Result shape.
 * request then wraps that Result in a cancel-aware guard, builds a dynamic proxy of the plugin's
 * listener type whose ListenerHandler turns plugin calls into Result calls, and invokes the plugin
 * loader's load. The returned ActionCallback sets the shared cancel flag, then runs the plugin's
 * own cancel.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.ActionCallback;
import com.meizu.advertise.api.AdCallback;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdDataLoadListener;
import com.meizu.advertise.api.AdItem;
import com.meizu.advertise.api.AdLoadListener;
import com.meizu.advertise.api.AdLoader;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Host side of the plugin's ad data loader (AdManager.getAdDataLoader). Each load asks the
 * plugin's loader, reached by reflection, with a proxy of its listener interface
 * (onSuccess(Object[]), onNoAd(long), onError(String)); it gives back a Runnable that cancels.
 * Without a plugin the listener hears onError("time out") on the main thread.
 */
public class AdDataLoader implements AdLoader {
    /**
     * The type is loaded through the plugin class loader, and the proxy must implement it, because
     * the plugin's load method is looked up with it as the second parameter type.
     */
    static final String LISTENER_CLASS = "com.meizu.advertise.plugin.data.AdDataListener";

    /**
     * Plugin-neutral form of a result: the loaded ads, or no ad for a time, or an error.
     */
    private interface Result {
        void onLoaded(AdData[] data);

        void onNoAd(long interval);

        void onError(String msg);
    }

    /**
     * Sends a one-element mzid array and passes on data[0], the first ad of the result, as the
     * single ad.
     */
    public AdRequest load(String mzid, final AdDataLoadListener listener) {
        final ActionCallback cancel = request(new String[]{mzid}, new Result() {
            @Override
            public void onLoaded(AdData[] data) {
                listener.onSuccess(data[0]);
            }

            @Override
            public void onNoAd(long interval) {
                listener.onNoAd(interval);
            }

            @Override
            public void onError(String msg) {
                listener.onFailure(msg);
            }
        });
        // Adapts the ActionCallback to AdRequest, so cancel() runs the same flag-and-plugin
        // cancel.
        return new AdRequest() {
            @Override
            public void cancel() {
                cancel.run();
            }
        };
    }

    public ActionCallback load(String[] mzids, final AdLoadListener listener) {
        return request(mzids, new Result() {
            @Override
            public void onLoaded(AdData[] data) {
                listener.onAdsLoaded(data);
            }

            @Override
            public void onNoAd(long interval) {
                listener.onTimeUpdate(interval);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    @Override
    public ActionCallback loadAds(String[] mzids, final AdCallback adListener) {
        return request(mzids, new Result() {
            @Override
            public void onLoaded(AdData[] data) {
                // The cast holds because ListenerHandler always builds an AdData[] and AdData
                // extends AdItem.
                adListener.onAdsLoaded((AdItem[]) data);
            }

            @Override
            public void onNoAd(long interval) {
                adListener.onTimeUpdate(interval);
            }

            @Override
            public void onError(String msg) {
                adListener.onError(msg);
            }
        });
    }

    private ActionCallback request(String[] mzids, final Result result) {
        // A one-element array so that the anonymous guard and the returned ActionCallback can
        // share a mutable flag from a final local.
        final boolean[] cancelled = new boolean[1];
        final Result guarded = new Result() {
            @Override
            public void onLoaded(AdData[] data) {
                if (!cancelled[0]) result.onLoaded(data);
            }

            @Override
            public void onNoAd(long interval) {
                if (!cancelled[0]) result.onNoAd(interval);
            }

            @Override
            public void onError(String msg) {
                if (!cancelled[0]) result.onError(msg);
            }
        };
        Runnable pluginCancel = null;
        // Set only after invoke returns, so a missing plugin, a missing class or method, or an
        // exception from the plugin's load all leave it false and trigger the fallback error.
        boolean asked = false;
        try {
            Object loader = AdManager.PluginBridge.getAdDataLoader();
            if (loader != null) {
                ClassLoader cl = AdManager.getClassLoader();
                Class<?> listenerClass = cl.loadClass(LISTENER_CLASS);
                Object proxy = Proxy.newProxyInstance(cl, new Class[]{listenerClass}, new ListenerHandler(guarded));
                pluginCancel = (Runnable) loader.getClass().getMethod("load", String[].class, listenerClass)
                        .invoke(loader, mzids, proxy);
                asked = true;
            }
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        if (!asked) {
            // The fallback is posted rather than called directly, so the listener always hears it
            // asynchronously, and a cancel made before it runs suppresses it through the guard.
            AdManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    guarded.onError("time out");
                }
            });
        }
        final Runnable cancel = pluginCancel;
        return new ActionCallback() {
            @Override
            public void run() {
                // The flag is set before the plugin's cancel runs, so any result arriving during
                // or after cancellation is dropped.
                cancelled[0] = true;
                if (cancel != null) cancel.run();
            }
        };
    }

    /**
     * Dispatches on method name only, since the plugin's listener type is not visible at compile
     * time.
     */
    private static class ListenerHandler implements InvocationHandler {
        private final Result result;

        ListenerHandler(Result result) {
            this.result = result;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if ("onSuccess".equals(name)) {
                // Each plugin object is wrapped in order; for example, three plugin items give an
                // AdData[3] holding three wrappers.
                Object[] items = (Object[]) args[0];
                AdData[] data = new AdData[items.length];
                for (int i = 0; i < items.length; i++) {
                    data[i] = AdItem.AdDataWrapper.wrap(items[i]);
                }
                result.onLoaded(data);
            } else if ("onNoAd".equals(name)) {
                // The plugin's long argument arrives boxed as a Long and is unboxed here.
                result.onNoAd((Long) args[0]);
            } else if ("onError".equals(name)) {
                result.onError((String) args[0]);
            } else if ("hashCode".equals(name)) {
                // The Object methods answer by identity, so the proxy behaves sensibly in
                // hash-based collections and logs.
                return System.identityHashCode(proxy);
            } else if ("equals".equals(name)) {
                return proxy == args[0];
            } else if ("toString".equals(name)) {
                return "AdDataListener@" + Integer.toHexString(System.identityHashCode(proxy));
            }
            // null serves the void listener methods and any unrecognised name.
            return null;
        }
    }
}
