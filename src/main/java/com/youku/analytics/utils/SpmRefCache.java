package com.youku.analytics.utils;

import java.util.HashMap;

/**
 * The known page-click refercodes (by their key) and, for each, its SPM, page name and control
 * name; a click whose key is not here is not reported. Nothing in the SDK loads entries, so
 * they are empty until the app puts some.
 */
public class SpmRefCache {
    public static final HashMap<String, String> spmMap = new HashMap<String, String>();
    public static final HashMap<String, String> pageNames = new HashMap<String, String>();
    public static final HashMap<String, String> controlNames = new HashMap<String, String>();
}
