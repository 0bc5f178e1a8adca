/*
 * Shown before downloading over a connection other than Wi-Fi. It reuses UpdateAlertDisplay's
 * download, progress and result handling and replaces only the dialog content and the handling of
 * each choice. Accepting starts the inherited download. Declining an automatic prompt schedules a
 * new update check, where the parent's prompt asks PushHelper to remind later.
 */
package com.meizu.update.display;

import android.content.Context;

import com.meizu.update.UpdateInfo;
import com.meizu.update.check.CheckScheduler;
import com.meizu.update.component.DisplayListener;
import com.meizu.update.component.R;
import com.meizu.update.usage.UpdateUsageCollector;
import com.meizu.update.util.AppUtils;

public class WifiUpdateAlertDisplay extends UpdateAlertDisplay {

    public WifiUpdateAlertDisplay(Context context, DisplayListener listener, UpdateInfo info, boolean manual, boolean canSkip) {
        super(context, listener, info, manual, canSkip);
    }

    @Override
    public DisplayInfo createDisplayInfo() {
        String message = context.getResources().getString(R.string.mzuc_update_mobile_network);
        String yes = context.getString(R.string.mzuc_download);
        String no = context.getString(R.string.mzuc_cancel);

        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.WifiDisplay_Alert, info.mVersionName,
                AppUtils.getAppId(context, context.getPackageName()));
        // The mobile-network text goes in the first slot, where the other displays put a title,
        // and info.mSize fills the second slot that they leave null.
        return new DisplayInfo(message, info.mSize, null, yes, no, null, new DisplayInfo.SelectedListener() {
            @Override
            public void onSelected(DisplayInfo.SelectedListener.SelectedCode code) {
                switch (code) {
                    case POSITIVE:
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.WifiAlert_Yes, info.mVersionName,
                                AppUtils.getAppId(context, context.getPackageName()), isManual());
                        // The inherited startUpdate shows the download progress and routes results
                        // through the parent's callback.
                        startUpdate();
                        break;
                    case NEGATIVE:
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.WifiAlert_No, info.mVersionName,
                                AppUtils.getAppId(context, context.getPackageName()), isManual());
                        // isManual reads the flag copied in by the parent through setManual, not
                        // the mode given to the constructor.
                        if (!isManual()) {
                            CheckScheduler.scheduleCheck(context);
                        }
                        notifyCancelled();
                        break;
                    case CANCELED:
                        // Unlike the negative button, dismissing logs nothing and schedules no
                        // check.
                        notifyCancelled();
                        break;
                }
            }
        });
    }

}
