/*
 * Single callback that starts a chosen share target from an activity, with three behaviour flags.
 */
package com.meizu.sharewidget;

import android.app.Activity;
import android.content.Intent;

import com.meizu.sharewidget.utils.TargetInfo;

public interface ActivityLauncher {
    void launch(Activity activity, Intent intent, TargetInfo info, boolean justClick,boolean top,boolean recode);
}
