/*
 * Lets the host fill a page's action bar by type and send the page global events through
 * CallBackListener.
 */
package com.meizu.creator.commons.extend.adapter;

import android.app.Activity;

import java.util.Map;

/**
 * What the host app adds to a page's action bar: a custom view for the given type (such as a
 * share button), whose taps reach the page as a global event.
 */
public interface INavigatorAdapter {
    interface CallBackListener {
        /**
         * The event name and its data map are what the page receives as the global event.
         */
        void onfireGlobalEvent(String eventName, Map<String, Object> jsons);
    }

    void getActionBarCustomView(Activity activity, String type, CallBackListener listener);

    void destroy();
}
