/*
 * Shows the prompt offered once an update package is downloaded, starts the install when the user
 * accepts, and relays the install outcome to a DisplayListener. createDisplayInfo builds the
 * dialog text and buttons, and its POSITIVE choice calls startInstall. startInstall shows a
 * non-cancelable progress dialog and hands the install service a response wrapping
 * responseCallback. Results arrive on that callback, are posted to the main looper, and
 * dispatchAction maps them to listener actions or a delayed confirm tip. The handler, the progress
 * dialog and the response exist only when a listener was given, so without one the install runs
 * with no feedback.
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
import com.meizu.update.install.InstallHelper;
import com.meizu.update.iresponse.MzUpdateResponse;
import com.meizu.update.iresponse.UpdateResponseCallback;
import com.meizu.update.service.MzUpdateComponentService;
import com.meizu.update.usage.UpdateUsageCollector;
import com.meizu.update.util.AppUtils;
import com.meizu.update.util.DialogUtils;

public class DownloadDoneDisplay extends DisplayBase {
    private DisplayListener listener;
    /**
     * Passed unchanged to the install service and InstallHelper; the constructor rejects a null or
     * empty value with IllegalArgumentException.
     */
    private String params;
    /**
     * Stays null without a listener, which is safe only because responseCallback, the one path to
     * postToMain and showCancelTip, is registered only when a listener exists.
     */
    private Handler mainHandler;
    private ProgressDialog progressDialog;

    public DownloadDoneDisplay(Context context, DisplayListener listener, UpdateInfo info, String params) {
        super(context, info);
        if(TextUtils.isEmpty(params)){
            throw new IllegalArgumentException("params cant be null!");
        }
        this.listener = listener;
        this.params = params;
        if (this.listener != null) {
            mainHandler = new Handler(context.getMainLooper());
            progressDialog = DialogUtils.createProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.mzuc_installing));
            // Non-cancelable, so the back key cannot hide the dialog while the install runs; only
            // hideProgress removes it.
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //do nothing,install cant cancel
                }
            });
        }
    }

    /**
     * Declares RemoteException because it is an IPC callback, so its results are posted to the
     * main looper before any dialog is touched.
     */
    private UpdateResponseCallback responseCallback = new UpdateResponseCallback.UpdateResponseStub() {
        @Override
        public void onInstallResult(final int code, Bundle data) throws RemoteException {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    dispatchAction(code);
                }
            });
        }
        @Override
        public void onDownloadResult(int status, Bundle data) throws RemoteException {
        }
    };

    // install result codes: 1 not started, 2 delayed, 3 canceled by the user
    private void dispatchAction(int code) {
        // The progress dialog is hidden for every code. Any code outside 1 to 3, such as 0, only
        // hides the progress and notifies nothing.
        hideProgress();
        switch (code) {
            case 1:
                notifyCancelled();
                break;
            case 2:
                notifyDelayed();
                break;
            case 3:
                showCancelTip();
                break;
        }
    }

    @Override
    public DisplayInfo createDisplayInfo() {
        // An empty custom title becomes null rather than a default.
        String title = TextUtils.isEmpty(getTitle()) ? null : getTitle();
        String appName = AppUtils.getAppName(context);
        // With no custom message, the app name and info.mVersionName are formatted into the
        // download-finished string.
        String msg = TextUtils.isEmpty(getMessage()) ? String.format(context.getString(R.string.mzuc_download_finish_s), appName,info.mVersionName) : getMessage();
        String yes = context.getString(R.string.mzuc_install_immediately);
        // A forced update (mNeedUpdate) gets no install-later button.
        final String no = info.mNeedUpdate ? null : context.getString(R.string.mzuc_install_later) ;

        // A usage event is logged each time the dialog content is built.
        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.Download_Done, info.mVersionName);
        return new DisplayInfo(title, null, msg, yes, no, null,new DisplayInfo.SelectedListener() {
            @Override
            public void onSelected(DisplayInfo.SelectedListener.SelectedCode code) {
                switch (code) {
                    case POSITIVE:
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.Install_Yes, info.mVersionName);
                        startInstall();
                        break;
                    case NEGATIVE:
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.Install_No, info.mVersionName);
                        notifyCancelled();
                        break;
                    // Dismissing the dialog is logged and reported exactly like pressing the
                    // negative button.
                    case CANCELED:
                        UpdateUsageCollector.getInstance(context).update(UpdateUsageCollector.UpdateAction.Install_No, info.mVersionName);
                        notifyCancelled();
                        break;
                }
            }

        });
    }

    private void notifyCancelled() {
        if (listener != null) {
            // Action 1 is the code this display uses for every outcome where nothing was
            // installed.
            listener.onAction(1, info);
        }
    }

    private void notifyDelayed() {
        if (listener != null) {
            // Action 3 here, whereas UpdateAlertDisplay reports a deferred download as action 2.
            listener.onAction(3, info);
        }
    }

    /**
     * Protected so that UpdateAlertDisplay can call it right after a finished download, skipping
     * this display's prompt entirely.
     */
    protected void startInstall() {
        showProgress();
        // With no listener the response is null, showProgress does nothing, and the service gets
        // no way to report back.
        MzUpdateResponse response = (listener != null) ? new MzUpdateResponse(responseCallback): null;
        MzUpdateComponentService.install(context, info, params, response);
    }

    private void postToMain(Runnable run){
        mainHandler.post(run);
    }

    private void showProgress() {
        // Any exception from show is swallowed, so the install request below is still sent.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {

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

    private void showCancelTip() {
        // The install is prepared again before the tip, and the tip appears 1000 ms later;
        // confirming it or cancelling it both report action 1.
        InstallHelper.prepareInstall(context, params, info);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showConfirmDialog(context, context.getString(R.string.mzuc_install_cancel_tip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyCancelled();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        notifyCancelled();
                    }
                });
            }
        }, 1000);
    }

}
