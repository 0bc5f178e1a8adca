/*
 * The base for JS modules; each holds the context it was last attached to.
 */
package com.meizu.creator.commons.extend.module.base;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the JS modules that pages call (registered with SDKEngine.registerModule). The page's
 * context is attached when the module is made; dispose runs when the page goes away.
 */
public abstract class BaseModule {
    private Context context;

    public void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The page's activity, or null when the module is not attached to one.
     */
    public Activity getActivity() {
        // An application or service context gives null, so callers must check before using the
        // result.
        return context instanceof Activity ? (Activity) context : null;
    }

    public abstract void dispose();
}
