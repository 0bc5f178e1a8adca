// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): starts the search
// screen with a fade instead of the default window animation.
package com.meizu.common.util;

import android.app.Activity;
import android.content.Intent;

public final class SearchAnimHelper {

    private SearchAnimHelper() {
    }

    public static void startSearchActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
