/*
 * Forwards to ShareRecorder.recordShare, so each launch raises the count that UsageComparator
 * later reads through ShareRecorder.getShareCount.
 */
package com.meizu.sharewidget.utils;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.meizu.sharewidget.util.ShareRecorder;

/**
 * Counts a launch of a share target, the same count the panel orders its targets by.
 */
public class LaunchRecorder {
    private LaunchRecorder() {
    }

    public static void record(Context context, ResolveInfo resolveInfo) {
        ShareRecorder.recordShare(context, resolveInfo);
    }
}
