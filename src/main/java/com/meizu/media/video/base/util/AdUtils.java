/*
 * Writes one boolean to a private preferences file; apply() updates the in-memory copy at once and
 * writes to disk in the background.
 */
package com.meizu.media.video.base.util;

import android.content.Context;

/**
 * Player ad state kept in the player's settings.
 */
public class AdUtils {

    private static final String PREFS = "video-ad";

    /** Records that the user opened the details page of the playing ad. */
    public static void setAdDetailsOpened(Context context, boolean opened) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("ad-details-opened", opened).apply();
    }
}
