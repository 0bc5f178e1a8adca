/*
 * Starts the share target the user picked. It copies either the target's own intent or the
 * caller's intent and points the copy at the chosen activity. It then records the choice and
 * either hands the intent to a registered ShareListener or starts it directly.
 */
package com.meizu.sharewidget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.meizu.sharewidget.utils.TargetInfo;
import com.meizu.sharewidget.utils.SelectionHistory;
import com.meizu.sharewidget.utils.LaunchRecorder;
import com.meizu.sharewidget.widget.ShareViewGroup;

public class ShareActivityLauncher implements ActivityLauncher {

    private ShareViewGroup.ShareListener listener;

    public void setListener(ShareViewGroup.ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void launch(Activity activity, Intent targetIntent,
                       TargetInfo info,boolean justClick,boolean isTop,boolean mRecordRecentShared) {
        if (activity == null
                || info == null
                || activity.isFinishing()) {
            return;
        }

        // Working on a copy leaves both the caller's intent and the target's stored intent
        // untouched while flags and component are changed.
        Intent intent = (info.targetIntent == null)
                ? new Intent(targetIntent)
                : new Intent(info.targetIntent);
        // Clears exclude-from-recents so that, with the new-document and multiple-task flags
        // below, the target opens as its own separate recents entry.
        intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        if (justClick) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        ResolveInfo resolveInfo = info.resolveInfo;
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        intent.setComponent(
                new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name));

        LaunchRecorder.record(activity.getApplicationContext(), resolveInfo);

        // The selection history is keyed by component class name, taken from the activity info or,
        // when that is null, the service info.
        ComponentInfo component = resolveInfo.activityInfo != null
                ? resolveInfo.activityInfo : resolveInfo.serviceInfo;
        SelectionHistory.recordSelection(activity.getApplicationContext(), component.name);
        activity.setResult(Activity.RESULT_OK);
        // A set listener takes over the launch: here the activity is not started or finished, and
        // the history is not cleared.
        if (listener != null) {
            listener.onTargetSelected(intent, resolveInfo, null,0,0);
        } else {
            // With this flag set, the selection history is cleared and the local
            // SHOULD_DELETE_AFTER_SHARE broadcast is sent before the target starts.
            if (mRecordRecentShared) {
                SelectionHistory.clear(activity.getApplicationContext());
                sendDeleteBroadcast(activity.getApplicationContext());
            }
            activity.startActivity(intent);
            // The host activity finishes only when isTop is set, after the target has been
            // started.
            if (isTop)
                activity.finish();
        }
    }

    private void sendDeleteBroadcast(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction("SHOULD_DELETE_AFTER_SHARE");
        localBroadcastManager.sendBroadcast(intent);
    }
}
