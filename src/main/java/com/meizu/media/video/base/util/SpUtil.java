/*
 * Chooses a provider authority, builds the query uri from that authority and the preferences file
 * name, and returns the provider's answer. The default comes back whenever the provider is absent,
 * throws, or gives no "value" extra.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Reads a string from another package's shared preferences through that package's
 * SharedPreferencesProvider: content://AUTHORITY/NAME/getString, with the key and the default as
 * the selection arguments; the value comes back in the cursor's extras.
 */
public class SpUtil {

    private static final String VIDEO_AUTHORITY = "com.meizu.media.video.VideoShareProvider";
    private static final String YOUKU_PACKAGE = "com.youku.phone.player.meizu";
    private static final String YOUKU_AUTHORITY = "com.youku.phone.player.meizu.YouKuShareProvider";
    private static final String TENCENT_PACKAGE = "com.tencent.qqlive.player.meizu";
    private static final String TENCENT_AUTHORITY = "com.tencent.qqlive.player.meizu.TencentShareProvider";

    /** A string of the video app's preferences file name. */
    public static String getVideoString(Context context, String name, String key, String defValue) {
        return getString(context, VIDEO_AUTHORITY, name, key, defValue);
    }

    /** A string of a player package's preferences file, the package named by the file's prefix. */
    public static String getPlayerString(Context context, String name, String key, String defValue) {
        // A name starting with either player package name goes to that package's provider; any
        // other name, including null, goes to the video app's provider.
        String authority = name != null && name.startsWith(TENCENT_PACKAGE) ? TENCENT_AUTHORITY
                : name != null && name.startsWith(YOUKU_PACKAGE) ? YOUKU_AUTHORITY : VIDEO_AUTHORITY;
        return getString(context, authority, name, key, defValue);
    }

    private static String getString(Context context, String authority, String name, String key, String defValue) {
        Uri uri = Uri.parse("content://" + authority + "/" + name + "/getString");
        Cursor cursor = null;
        try {
            // The key and the default travel as selection arguments; an unknown authority makes
            // query return null, which is handled below.
            cursor = context.getContentResolver().query(uri, null, null, new String[] {key, defValue}, null);
            if (cursor == null) {
                return defValue;
            }
            Bundle extras = cursor.getExtras();
            // A "value" extra that holds null is returned as null, not as the default.
            return extras != null && extras.containsKey("value") ? extras.getString("value") : defValue;
        } catch (RuntimeException e) {
            return defValue;
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
