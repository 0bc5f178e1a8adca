package com.youku.player.analytics;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.widget.Toast;

import com.draralor.utils.Profile;

import org.json.JSONObject;

/**
 * Helpers of the player: JSON reading with defaults, and short notices.
 */
public class JsonHelper {
    public static int optInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    /** The text under the key; "" when it or the object is missing. */
    public static String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /** The free bytes of the primary shared storage; 0 when it is not mounted. */
    public static long getSdcardFreeSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()).getAvailableBytes();
    }

    /** Shows the text briefly, from any thread. */
    public static void showToast(final String text) {
        if (Profile.getContext() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Profile.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
