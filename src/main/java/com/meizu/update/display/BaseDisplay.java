/*
 * Builds the notification shown while an update downloads: the title is the downloading string and
 * the content joins the update title and its size. Only the positive choice acts; it records a
 * Download_Del usage action with the version name, then asks MzUpdateComponentService to delete
 * the download.
 */
package com.meizu.update.display;

import android.content.Context;

import com.meizu.update.UpdateInfo;
import com.meizu.update.component.R;
import com.meizu.update.service.MzUpdateComponentService;
import com.meizu.update.service.ServiceUtils;
import com.meizu.update.usage.UpdateUsageCollector;

public class BaseDisplay extends DisplayBase {

    public BaseDisplay(Context context, UpdateInfo info) {
        super(context, info);
        // Set in the constructor, so every instance is flagged for notification display.
        setShowAsNotification(true);
    }

    @Override
    public DisplayBase.DisplayInfo getDisplayInfo() {
        String mTitle = this.context.getString(R.string.mzuc_downloading);
        String mContent = ServiceUtils.getUpdateTitle(this.info, this.context) + " , " + this.info.mSize;
        // The positive label is the delete string and the negative one is cancel, which is why
        // POSITIVE maps to deletion in the listener.
        String mPositive = this.context.getResources().getString(R.string.mzuc_delete);
        String mNegative = this.context.getResources().getString(R.string.mzuc_cancel);
        String mNeutral = null;
        return new DisplayBase.DisplayInfo(mTitle, null, mContent, mPositive, mNegative, mNeutral,
                new DisplayBase.DisplayInfo.SelectedListener() {
                    @Override
                    public void onSelected(DisplayBase.DisplayInfo.SelectedListener.SelectedCode code) {
                        switch (code) {
                            case POSITIVE:
                                // Usage is recorded before the delete request is sent.
                                UpdateUsageCollector.getInstance(BaseDisplay.this.context).recordAction(
                                        UpdateUsageCollector.UpdateAction.Download_Del,
                                        BaseDisplay.this.info.mVersionName);
                                deleteDownload();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void deleteDownload() {
        MzUpdateComponentService.requestDeleteDownload(this.context);
    }
}
