/*
 * Builds the notification for a failed update, worded for a failed download or a failed install
 * according to the flag given at construction. The positive choice, labelled retry in both cases,
 * restarts the update through MzUpdateComponentService; the negative choice calls onCancel.
 */
package com.meizu.update.display;

import android.content.Context;

import com.meizu.update.UpdateInfo;
import com.meizu.update.component.R;
import com.meizu.update.iresponse.MzUpdateResponse;
import com.meizu.update.service.MzUpdateComponentService;
import com.meizu.update.service.ServiceUtils;

public class FailureDisplay extends DisplayBase {
    /**
     * True selects the download-failure content and cancel-download label; false selects the
     * install-failure pair.
     */
    private boolean downloadFailed;

    public FailureDisplay(Context context, UpdateInfo info, boolean downloadFailed) {
        super(context, info);
        this.downloadFailed = downloadFailed;
        setShowAsNotification(true);
    }

    @Override
    public DisplayBase.DisplayInfo getDisplayInfo() {
        String mTitle = ServiceUtils.getUpdateTitle(this.info, this.context);

        String mContent;
        String mNegative;
        if (this.downloadFailed) {
            mContent = this.context.getString(R.string.mzuc_download_fail);
            mNegative = this.context.getResources().getString(R.string.mzuc_cancel_download);
        } else {
            mContent = this.context.getString(R.string.mzuc_install_fail);
            mNegative = this.context.getResources().getString(R.string.mzuc_cancel_install);
        }

        String mPositive = this.context.getResources().getString(R.string.mzuc_retry);
        String mNeutral = null;
        return new DisplayBase.DisplayInfo(mTitle, null, mContent, mPositive, mNegative, mNeutral,
                new DisplayBase.DisplayInfo.SelectedListener() {
                    @Override
                    public void onSelected(DisplayBase.DisplayInfo.SelectedListener.SelectedCode code) {
                        // Any other code, such as the neutral one whose label is null, falls
                        // through the switch with no action.
                        switch (code) {
                            case POSITIVE:
                                retryUpdate();
                                break;
                            case NEGATIVE:
                                onCancel();
                        }
                    }
                });
    }

    private void onCancel() {
    }

    private void retryUpdate() {
        // The same UpdateInfo is passed again with no MzUpdateResponse; the cast fixes the
        // parameter type of the null argument.
        MzUpdateComponentService.startUpdate(this.context, this.info, (MzUpdateResponse) null);
    }
}
