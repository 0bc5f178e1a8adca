// Stand-in for the HMT analytics agent (an outside analytics service, not served): the player
// starts it and reports page resume and pause to it; it records and sends nothing.
package com.jalsavan.analytics;

import android.content.Context;

public class HMTAgent {

    public static void Initialize(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
