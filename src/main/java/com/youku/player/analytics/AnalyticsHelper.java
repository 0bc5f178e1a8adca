/*
 * Starts the analytics agent with the app's package name and Profile's partner id. A null context
 * fails, because its package name is read.
 */
package com.youku.player.analytics;

import android.content.Context;

import com.draralor.utils.Profile;
import com.youku.analytics.AnalyticsAgent;

/**
 * Starts the play analytics for the app, under its package name and partner id.
 */
public class AnalyticsHelper {
    public static void init(Context context) {
        AnalyticsAgent.unionInit(context, context.getPackageName(), Profile.pid);
    }
}
