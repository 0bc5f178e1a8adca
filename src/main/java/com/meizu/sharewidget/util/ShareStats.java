/*
 * Turns share panel events into SdkEntry onEvent calls under the page name share_panel, each with
 * at most one property. Every public method goes through send.
 */
package com.meizu.sharewidget.util;

import android.content.Context;

import com.meizu.statsapp.v3.SdkEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the share panel, sent through SdkEntry when the app has set it up.
 */
public class ShareStats {
    private ShareStats() {
    }

    public static void onShareShown(Context context, String packageName) {
        send("share_shown", "package", packageName);
    }

    public static void onTargetClicked(Context context, String targetName) {
        send("share_target_click", "target", targetName);
    }

    public static void onDeleteAfterShare(Context context) {
        send("share_delete_after", null, null);
    }

    /**
     * A null key sends an empty property map, as onDeleteAfterShare does.
     */
    private static void send(String event, String key, String value) {
        Map<String, String> properties = new HashMap<String, String>();
        if (key != null) properties.put(key, value);
        // Only IllegalStateException is caught; any other exception from SdkEntry reaches the
        // caller.
        try {
            SdkEntry.getInstance().onEvent(event, "share_panel", properties);
        } catch (IllegalStateException e) {
            // usage stats not set up by the app
        }
    }
}
