// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// the tracker. It keeps the global and per-page properties; a sent hit is only logged (when the app
// enables logging), as no analytics server is reached.
package com.ut.mini;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {

    private static final String TAG = "UTTracker";
    private final Map<String, String> globals = new HashMap<String, String>();
    private final Map<Object, Map<String, String>> pages = new WeakHashMap<Object, Map<String, String>>();
    private final Map<String, String> nextPage = new HashMap<String, String>();
    private boolean log;

    void setLogEnabled(boolean log) {
        this.log = log;
    }

    public synchronized void setGlobalProperty(String key, String value) {
        globals.put(key, value);
    }

    public synchronized String getGlobalProperty(String key) {
        return globals.get(key);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(globals);
        if (hit != null) {
            all.putAll(hit);
        }
        if (log) {
            Log.d(TAG, "hit " + all);
        }
    }

    private Map<String, String> page(Object page) {
        Map<String, String> p = pages.get(page);
        if (p == null) {
            p = new HashMap<String, String>(nextPage);
            nextPage.clear();
            pages.put(page, p);
        }
        return p;
    }

    public synchronized void updatePageName(Object page, String name) {
        page(page).put("_page_name", name);
    }

    /** A copy of the page's properties. */
    public synchronized Map<String, String> getPageProperties(Object page) {
        return new HashMap<String, String>(page(page));
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (properties != null) {
            page(page).putAll(properties);
        }
    }

    /** Properties that the next page to be tracked starts with. */
    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPage.putAll(properties);
        }
    }
}
