/*
 * Opens a URL through an ACTION_VIEW intent after lower-casing upper-case HTTP and HTTPS schemes
 * and replacing GEO: URLs with about:blank. When the device manufacturer matches the checked name,
 * the intent is pinned to a fixed browser activity. If the calling app is that browser package,
 * the intent is started directly; otherwise launchIntent adds a document flag first.
 */
package com.meizu.media.comment.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class BrowserUtils {

    /**
     * Opens the given url in a browser activity.
     */
    public static void openUrl(Context context, String url) {
        if (url.startsWith("HTTP://")) {
            url = "http" + url.substring(4);
        } else if (url.startsWith("HTTPS://")) {
            url = "https" + url.substring(5);
        } else if (url.startsWith("GEO:")) {
            url = "about:blank";
        }
        if (context == null) {
            Log.d("ProcessUtils", "context null");
            return;
        }

        final Intent broserIntent = new Intent(
                Intent.ACTION_VIEW, Uri.parse(url));
        if (StringUtils2.equalsIgnoreCase("Meizu", Build.MANUFACTURER)) {
            broserIntent.setClassName(
                    /* package */ "com.android.browser",
                    /* class */ "com.android.browser.BrowserActivity");
        }

        Log.d("ProcessUtils", "commentSdk packageName = " + context.getPackageName());
        // ActivityNotFoundException is swallowed here, so a missing browser ends the call
        // silently.
        try {
            if (context.getPackageName().equals("com.android.browser")) {
                context.startActivity(broserIntent);
            } else {
                launchIntent(context, broserIntent);
            }
        } catch (ActivityNotFoundException ex) {
            // Ignore error. No one is interested
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_DOCUMENT from Lollipop on and FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
     * before it, then starts the intent; a missing target activity is ignored.
     */
    public static void launchIntent(Context context, Intent intent) {
        Log.d("ProcessUtils", "commentSdk launchIntent");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //ignore error
        }
    }
}
