/*
 * Prompts the user to install an update whose package is already known by pendingPath, and logs a
 * usage event for the prompt and for each choice. Accepting calls the install service with no
 * response, so no result comes back to this display. Declining asks PushHelper to remind later for
 * this version. A forced update (mNeedUpdate) gets no install-later button, and a CANCELED
 * selection takes neither branch of the switch.
 */
package com.meizu.update.display;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.update.UpdateInfo;
import com.meizu.update.component.R;
import com.meizu.update.push.PushHelper;
import com.meizu.update.service.MzUpdateComponentService;
import com.meizu.update.usage.UpdateUsageCollector;
import com.meizu.update.util.AppUtils;

public class SilentUpdateDisplay extends DisplayBase {
    /**
     * Handed to the install service as its params when the user accepts.
     */
    private String pendingPath;

    public SilentUpdateDisplay(Context context, UpdateInfo info,String pendingPath, boolean manual) {
       super(context, info);
       this.pendingPath = pendingPath;
       setManualMode(manual);
    }

    @Override
    public DisplayInfo createDisplayInfo() {
        // With no custom title, info.mVersionName is formatted into the found-update string; with
        // no custom message, the version description is shown.
        String title = TextUtils.isEmpty(getTitle()) ? String.format(context.getString(R.string.mzuc_found_update_s), info.mVersionName) : getTitle();
        String msg = TextUtils.isEmpty(getMessage()) ? info.mVersionDesc : getMessage();
        String yes = context.getString(R.string.mzuc_install_immediately);
        final String no = info.mNeedUpdate ? null : context.getResources().getString(R.string.mzuc_install_later);

        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.UpdateDisplay_Alert_Silent, info.mVersionName);
        return new DisplayInfo(title, null, msg, yes, no, null, new DisplayInfo.SelectedListener() {
            @Override
            public void onSelected(DisplayInfo.SelectedListener.SelectedCode code) {
                switch (code) {
                    case POSITIVE:
                        // Unlike DownloadDoneDisplay, this display also logs the app id of the
                        // running package with each choice.
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.Install_Yes, info.mVersionName,
                                AppUtils.getAppId(context, context.getPackageName()));
                        //install now
                        MzUpdateComponentService.install(context, info,pendingPath,null);
                        break;
                    case NEGATIVE: {
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.Install_No, info.mVersionName,
                                AppUtils.getAppId(context, context.getPackageName()));
                        // The reminder is keyed by version name, so declining affects only this
                        // version.
                        PushHelper.remindLater(context,info.mVersionName);

                    }
                    break;
                }
            }
        });
    }

}
