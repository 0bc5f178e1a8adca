/*
 * Wraps an implementation object and forwards each stats call to the public method with the same
 * name and parameter types, looking it up on the object's runtime class on every call. The shared
 * Class arrays fix the exact signatures that must exist. A missing method, a different signature
 * or an exception thrown inside becomes a warning tagged SdkEntry.TAG and a null result. Getters
 * therefore return null both on failure and when the implementation itself returns null.
 */
package com.meizu.statsapp.v3;

import com.meizu.statsapp.v3.utils.log.Logger;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Calls the stats implementation (loaded by SdkEntry through its class loader) by method name.
 * A failing call is logged and gives null.
 */
class SdkInstanceReflector {
    private final Object impl;

    SdkInstanceReflector(Object impl) {
        this.impl = impl;
    }

    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            // getMethod matches public methods only, by exact parameter types, so primitive
            // parameters must be declared as int.class or long.class, not as their wrapper
            // classes.
            Method m = impl.getClass().getMethod(name, types);
            return m.invoke(impl, args);
        } catch (Exception e) {
            // An exception thrown inside the target arrives wrapped in InvocationTargetException,
            // so the logged text names that wrapper.
            Logger.w(SdkEntry.TAG, name + " failed: " + e);
            return null;
        }
    }

    /**
     * Event methods take name, page and map; the Lib forms add the sdk id as a last String.
     */
    private static final Class<?>[] EVENT = {String.class, String.class, Map.class};
    private static final Class<?>[] EVENT_LIB = {String.class, String.class, Map.class, String.class};
    private static final Class<?>[] LOG = {String.class, Map.class};
    private static final Class<?>[] STRING = {String.class};
    private static final Class<?>[] NONE = {};

    void onEvent(String name, String page, Map<String, String> map) {
        call("onEvent", EVENT, name, page, map);
    }

    void onEventRealtime(String name, String page, Map<String, String> map) {
        call("onEventRealtime", EVENT, name, page, map);
    }

    void onEventLib(String name, String page, Map<String, String> map, String sdkId) {
        call("onEventLib", EVENT_LIB, name, page, map, sdkId);
    }

    void onEventRealtimeLib(String name, String page, Map<String, String> map, String sdkId) {
        call("onEventRealtimeLib", EVENT_LIB, name, page, map, sdkId);
    }

    void onLog(String name, Map<String, String> map) {
        call("onLog", LOG, name, map);
    }

    void onLogRealtime(String name, Map<String, String> map) {
        call("onLogRealtime", LOG, name, map);
    }

    void onPageStart(String page) {
        call("onPageStart", STRING, page);
    }

    void onPageStop(String page) {
        call("onPageStop", STRING, page);
    }

    void setSource(String source) {
        call("setSource", STRING, source);
    }

    String getSource() {
        // A null result casts to null; a non-String result would throw ClassCastException here,
        // outside call's catch.
        return (String) call("getSource", NONE);
    }

    void setAttributes(Map<String, String> attrs) {
        call("setAttributes", new Class<?>[]{Map.class}, attrs);
    }

    String getSessionId() {
        return (String) call("getSessionId", NONE);
    }

    String getUMID() {
        return (String) call("getUMID", NONE);
    }

    void onForeground() {
        call("onForeground", NONE);
    }

    void onBackground() {
        call("onBackground", NONE);
    }

    void onBackgroundUse(long startTime, long endTime, long duration) {
        // The long arguments are boxed by varargs, and invoke unboxes them for the long.class
        // parameters.
        call("onBackgroundUse", new Class<?>[]{long.class, long.class, long.class}, startTime, endTime, duration);
    }

    void setBulkLimit(int limit) {
        call("setBulkLimit", new Class<?>[]{int.class}, limit);
    }
}
