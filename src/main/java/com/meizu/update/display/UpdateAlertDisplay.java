/*
 * Offers a found update and drives its download. Choosing to update starts the download at once on
 * Wi-Fi; on any other connection it first shows WifiUpdateAlertDisplay, a subclass that asks
 * again. startUpdate shows a cancelable progress dialog and asks the service to download, passing
 * a response that wraps responseCallback. Results are posted to the main looper, and
 * handleDownloadResult hands a completed package straight to DownloadDoneDisplay.startInstall,
 * skipping that display's prompt. Cancelling the progress dialog sets cancelled and asks the
 * service to cancel. Progress, handler and response exist only when a listener is given.
 */
package com.meizu.update.display;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meizu.update.UpdateInfo;
import com.meizu.update.component.DisplayListener;
import com.meizu.update.component.R;
import com.meizu.update.iresponse.MzUpdateResponse;
import com.meizu.update.iresponse.UpdateResponseCallback;
import com.meizu.update.push.PushHelper;
import com.meizu.update.service.MzUpdateComponentService;
import com.meizu.update.usage.UpdateUsageCollector;
import com.meizu.update.util.AppUtils;
import com.meizu.update.util.DialogUtils;

public class UpdateAlertDisplay extends DisplayBase {
    private DisplayListener listener;
    private ProgressDialog progressDialog;
    /**
     * Separate from the mode set through setManualMode; the constructor leaves it false until
     * setManual is called.
     */
    private boolean manual;
    /**
     * Lets an automatic, non-forced prompt still offer the update-later button.
     */
    private boolean canSkip;
    private Handler mainHandler;
    /**
     * Set only by cancelling the progress dialog and never reset, so every later download result
     * from this instance is reported as a cancel.
     */
    private boolean cancelled;


    public UpdateAlertDisplay(Context context, DisplayListener listener, UpdateInfo info, boolean manual, boolean canSkip) {
        super(context, info);
        setManualMode(manual);
        this.listener = listener;
        this.canSkip = canSkip;
        if (this.listener != null) {
            mainHandler = new Handler(context.getMainLooper());
            progressDialog = DialogUtils.createProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.mzuc_downloading));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Set before the cancel request, so a result that arrives afterwards, even a
                    // completed one, takes the cancelled path.
                    cancelled = true;
                    UpdateUsageCollector.getInstance(UpdateAlertDisplay.this.context).update(UpdateUsageCollector.UpdateAction.Download_Del,
                            UpdateAlertDisplay.this.info.mVersionName);
                    cancelDownload();
                }
            });
        }
    }

    private UpdateResponseCallback responseCallback = new UpdateResponseCallback.UpdateResponseStub() {
        @Override
        public void onInstallResult(final int status, final Bundle data) throws RemoteException {
        }
        @Override
        public void onDownloadResult(final int status, final Bundle data) throws RemoteException {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    handleDownloadResult(status, data);
                }
            });
        }
    };

    // download result codes: 0 complete, 1 canceled, 2 delayed
    private void handleDownloadResult(int status, Bundle data) {
        hideProgress();
        // The cancel flag wins over the status: a status of 0 after the user cancelled reports
        // action 1 and installs nothing.
        if (cancelled) {
            notifyCancelled();
            return;
        }
        switch (status) {
            case 0:
                // The bundle must carry a non-empty apk_path, or the DownloadDoneDisplay
                // constructor throws IllegalArgumentException.
                String apkPath = data.getString("apk_path");
                // The new display shares this listener, so install results reach the same listener
                // that heard about the download.
                new DownloadDoneDisplay(context,listener,info,apkPath).startInstall();
                break;
            case 1:
                notifyCancelled();
                break;
            case 2:
                notifyDeferred();
                break;
        }
    }

    public void setManual(boolean flag) {
        manual = flag;
    }

    public boolean isManual() {
        return manual;
    }

    /**
     * Protected so that WifiUpdateAlertDisplay can report cancels through the same action 1.
     */
    protected void notifyCancelled() {
        if (listener != null) {
            listener.onAction(1, info);
        }
    }

    private void notifyDeferred() {
        if (listener != null) {
            // Action 2 marks a deferred download.
            listener.onAction(2, info);
        }
    }

    protected void startUpdate() {
        // The response is created before the progress dialog is shown; without a listener both
        // steps amount to nothing and the download runs silently.
        MzUpdateResponse response = (listener != null) ? new MzUpdateResponse(responseCallback): null;
        showProgress();
        MzUpdateComponentService.download(context, info, response);
    }

    @Override
    public DisplayInfo createDisplayInfo() {
        String title = TextUtils.isEmpty(getTitle()) ? String.format(context.getString(R.string.mzuc_found_update_s), info.mVersionName) : getTitle();
        String msg = TextUtils.isEmpty(getMessage()) ? info.mVersionDesc : getMessage();
        String yes = context.getResources().getString(R.string.mzuc_update_immediately);
        String no = null;
        // The condition reduces to not forced and (manual or canSkip). For example, manual false
        // and canSkip true shows the later button, while a forced update never shows it.
        if (!info.mNeedUpdate && (manual || !manual && canSkip)) {
            no = context.getResources().getString(R.string.mzuc_update_later);
        }
        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.UpdateDisplay_Alert, info.mVersionName,
                AppUtils.getAppId(context, context.getPackageName()), manual);
        return new DisplayInfo(title, null, msg, yes, no, null, new DisplayInfo.SelectedListener() {
            @Override
            public void onSelected(DisplayInfo.SelectedListener.SelectedCode code) {
                switch (code) {
                    case POSITIVE:
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.UpdateAlert_Yes, info.mVersionName,
                                AppUtils.getAppId(context, context.getPackageName()), manual);
                        // On any connection other than Wi-Fi a second prompt confirms the
                        // download. Its manual flag is copied with setManual because the subclass
                        // constructor only calls setManualMode.
                        if (!AppUtils.isWifi(context)) {
                            WifiUpdateAlertDisplay tipDisplay = new WifiUpdateAlertDisplay(context, listener, info, manualMode, canSkip);
                            tipDisplay.setManual(isManual());
                            tipDisplay.show();
                        } else {
                            startUpdate();
                        }
                        break;
                    case NEGATIVE:
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.UpdateAlert_No, info.mVersionName,
                                AppUtils.getAppId(context, context.getPackageName()), manual);
                        // Only automatic prompts schedule a reminder; a manual check just reports
                        // the cancel.
                        if (!manual) {
                            PushHelper.remindLater(context, info.mVersionName);
                        }
                        notifyCancelled();
                        break;
                    // Dismissing logs the same No event as the negative button but schedules no
                    // reminder.
                    case CANCELED:
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.UpdateAlert_No, info.mVersionName,
                                AppUtils.getAppId(context, context.getPackageName()), manual);
                        notifyCancelled();
                        break;
                }
            }

        });
    }

    private void postToMain(Runnable run){
        mainHandler.post(run);
    }

    private void cancelDownload(){
        MzUpdateComponentService.cancel(context);
    }

    private void showProgress() {
        // Unlike hideProgress, an exception from show is not caught here, so it would stop
        // startUpdate before the download request.
        if(progressDialog!=null) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

}
