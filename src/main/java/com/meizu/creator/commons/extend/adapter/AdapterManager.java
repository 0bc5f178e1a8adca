/*
 * Holds the single process-wide slot for the host's navigator adapter, which the host sets and the
 * pages read.
 */
package com.meizu.creator.commons.extend.adapter;

import android.app.Activity;

/**
 * The adapters the host app hands the creator SDK. Without one, pages get no custom action bar
 * view.
 */
public class AdapterManager {
    private static final AdapterManager INSTANCE = new AdapterManager();

    /**
     * A do-nothing adapter returned when none is set, so callers never need a null check.
     */
    private static final INavigatorAdapter NONE = new INavigatorAdapter() {
        @Override
        public void getActionBarCustomView(Activity activity, String type, CallBackListener listener) {
        }

        @Override
        public void destroy() {
        }
    };

    private INavigatorAdapter navigatorAdapter;

    public static AdapterManager getInstance() {
        return INSTANCE;
    }

    public void setNavigatorAdapter(INavigatorAdapter adapter) {
        this.navigatorAdapter = adapter;
    }

    public INavigatorAdapter getNavigatorAdapter() {
        // Returns the no-op NONE until an adapter is set, and again after it is set to null.
        return navigatorAdapter != null ? navigatorAdapter : NONE;
    }
}
