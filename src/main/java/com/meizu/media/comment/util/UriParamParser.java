/*
 * Reads typed values from a URI's query string and falls back to a default when reading or parsing
 * throws. Failures are printed, not rethrown.
 */
package com.meizu.media.comment.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class UriParamParser {
    /**
     * A missing key yields a null string, which Integer.valueOf rejects, so missing and
     * non-numeric values both return defaultValue.
     */
    public static int getIntQueryParam(Uri uri, String key, int defaultValue) {
        try {
            String param = uri.getQueryParameter(key);
            return Integer.valueOf(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * A missing key returns null, not defaultValue. defaultValue is returned only when the lookup
     * throws, as getQueryParameter does for non-hierarchical URIs.
     */
    public static String getStringQueryParam(Uri uri, String key, String defaultValue) {
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * An absent or empty parameter gives an empty Bundle, and so does any exception while reading
     * or converting the JSON.
     */
    public static Bundle getBundleQueryParam(Uri uri, String key) {
        Bundle bundle = null;
        try {
            String jsonString = uri.getQueryParameter(key);
            if (TextUtils.isEmpty(jsonString)) {
                bundle = new Bundle();
            } else {
                bundle = BundleUtils.jsonToBundle(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bundle == null) {
                bundle = new Bundle();
            }
        }
        return bundle;
    }
}
