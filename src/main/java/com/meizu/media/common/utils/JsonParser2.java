package com.meizu.media.common.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

/**
 * Reads JSON text into beans. Empty or malformed text gives null, so callers only check for null.
 */
public class JsonParser2 {
    private static final String TAG = "JsonParser2";

    public static <T> T parse(String json, TypeReference<T> type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "parse failed: " + e);
            return null;
        }
    }

    public static <T> T parseObject(String json, TypeReference<T> type) {
        return parse(json, type);
    }

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return parse(json, type);
    }

    /** The named field of a JSON object as text, or null when it is missing or the text is no object. */
    public static String getString(String json, String key) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null ? null : object.getString(key);
        } catch (RuntimeException e) {
            Log.w(TAG, "getString failed: " + e);
            return null;
        }
    }
}
