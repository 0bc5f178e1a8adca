/*
 * Asks the user to confirm skipping an update. Confirming logs the ignore, marks the version as
 * ignored through PushHelper, cleans up stored update data and tells the service to skip. Whatever
 * the choice, the listener then receives action 1.
 */
package com.meizu.update.display;

import android.content.Context;

import com.meizu.update.UpdateInfo;
import com.meizu.update.cleanup.UpdateCleaner;
import com.meizu.update.component.DisplayListener;
import com.meizu.update.component.R;
import com.meizu.update.push.PushHelper;
import com.meizu.update.service.MzUpdateComponentService;
import com.meizu.update.usage.UpdateUsageCollector;
import com.meizu.update.util.AppUtils;

public class SkipWarningDisplay extends DisplayBase {
    private DisplayListener listener;

    public SkipWarningDisplay(Context context, UpdateInfo info, DisplayListener listener, boolean manual) {
        super(context, info);
        setManualMode(manual);
        this.listener = listener;
    }

    @Override
    public DisplayInfo createDisplayInfo() {
        String message = context.getString(R.string.mzuc_skip_warn_tip);
        String yes = context.getString(R.string.mzuc_ok);
        String no = context.getString(R.string.mzuc_cancel);
        // No title: only the warning text with OK and cancel buttons.
        return new DisplayInfo(null, null, message, yes, no, null, new DisplayInfo.SelectedListener() {
            @Override
            public void onSelected(DisplayInfo.SelectedListener.SelectedCode code) {
                switch (code) {
                    case POSITIVE:
                        ignoreUpdate();
                        break;
                }
                // Runs after the switch for every selection, including POSITIVE, so the listener
                // always hears action 1 once the dialog is answered.
                notifyDismissed();

            }
        });
    }

    private void ignoreUpdate() {
        // With null info the whole skip is a no-op, yet notifyDismissed still reports action 1.
        if(info!=null){
            UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.UpdateAlert_Ignore, info.mVersionName,
                    AppUtils.getAppId(context, context.getPackageName()));
            PushHelper.ignoreVersion(context,info.mVersionName);
            UpdateCleaner.clean(context);
            MzUpdateComponentService.skipUpdate(context);
        }
    }

    private void notifyDismissed() {
        if (listener != null) {
            listener.onAction(1, info);
        }
    }
}
