/*
 * True only when the activity and its intent exist and the intent carries no true "isCached"
 * extra; a missing extra means the network player.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;

/**
 * Which player an activity runs: the network player, or the player of a cached (downloaded) video,
 * which the player screen is started for with the extra "isCached".
 */
public class PlayerTypeUtils {

    public static boolean isNetworkPlayer(Activity activity) {
        return activity != null && activity.getIntent() != null
                && !activity.getIntent().getBooleanExtra("isCached", false);
    }
}
