/*
 * Exists only to be started and closed; all of its work is in onCreate.
 */
package com.meizu.media.video.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows nothing and closes at once, without an animation; the player screen starts it as it
 * finishes so that the task returns without a transition.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        // Zero for both animations removes the transition, and the call comes after finish so that
        // it applies to this close.
        overridePendingTransition(0, 0);
    }
}
