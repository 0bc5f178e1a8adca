/*
 * Converts between Bundle, Map and JSON, keeping only String, Integer, Boolean, Float and Long
 * values. bundleToMap and mapToJson filter entries through isSupportedType, while jsonToBundle
 * stores values through putValue. Each returns null instead of an empty container when no entry
 * survives, so callers must check for null.
 */
package com.meizu.media.comment.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BundleUtils {

    /**
     * Null values and other types, such as a Double or a nested Bundle, are dropped silently. An
     * exception on one key is logged and only that key is skipped. For example, {a:"x", b:2.5}
     * gives {a:"x"}.
     */
    public static Map<String, Object> bundleToMap(Bundle b){
        Map<String, Object> map = null;
        int validKeyCount = 0;
        if (b != null && b.size() > 0) {
            map = new ArrayMap<>();
            Set<String> keys = b.keySet();
            for (String key : keys) {
                try {
                    Object value = b.get(key);
                    if (value != null && isSupportedType(value)) {
                        map.put(key, value);
                        validKeyCount++;
                    }
                } catch (Exception e) {
                    if (Logger2.debugEnabled) {
                        Logger2.debug("BundleUtils", "parse bundle to json has exception!", e);
                    }
                }
            }
        }
        // Returning null when nothing was kept means an empty or all-unsupported Bundle looks the
        // same to callers as a null one.
        return validKeyCount > 0 ? map : null;
    }

    /**
     * Uses the same filter as bundleToMap, so the map entries of another type are left out of the
     * JSON.
     */
    public static JSONObject mapToJson(Map<String, Object> map)  {
        JSONObject json = null;
        int validKeyCount = 0;
        if (map != null && map.size() > 0) {
            json = new JSONObject();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                try {
                    Object value = map.get(key);
                    if (value != null && isSupportedType(value)) {
                        json.putOpt(key, value);
                        validKeyCount++;
                    }
                } catch (Exception e) {
                    if (Logger2.debugEnabled) {
                        Logger2.debug("BundleUtils", "parse map to json has exception!", e);
                    }
                }
            }
        }
        return validKeyCount > 0 ? json : null;
    }


    /**
     * The whole parse sits in one try block. Malformed JSON throws in the constructor, leaving the
     * count at 0, so the result is null. An exception midway keeps the keys already stored.
     */
    public static Bundle jsonToBundle(String jsonString) {
        Bundle bundle = null;
        int validKeyCount = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                bundle = new Bundle();
                JSONObject json = new JSONObject(jsonString);
                @SuppressWarnings("unchecked")
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // org.json parses decimals such as 1.5 as Double, which putValue does not
                    // handle, so those are dropped. So are nested objects, arrays and
                    // JSONObject.NULL.
                    if (putValue(bundle, key, json.get(key))) {
                        validKeyCount++;
                    }
                }
            } catch (Exception e) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("BundleUtils", "parse json to bundle has exception!", e);
                }
            }
        }
        return validKeyCount > 0 ? bundle : null;
    }

    /**
     * Returns true only when the value was actually stored. An empty key is rejected.
     */
    private static boolean putValue(Bundle bundle, String key, Object value) {
        if (bundle != null && value != null && !TextUtils.isEmpty(key)) {
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            }else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            }else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            }else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            }else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            }else{
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * This list must match the types putValue handles, or the conversions will disagree.
     */
    private static boolean isSupportedType(Object value){
        return value instanceof String
                || value instanceof Integer
                || value instanceof Boolean
                || value instanceof Float
                || value instanceof Long;
    }
}
