/*
 * Wraps one ProgressDialog built by the static createDialog factory, which other code may also
 * call on its own. show and dismiss forward to that dialog, and once release has dropped the
 * reference both do nothing.
 */
package com.meizu.media.video.base.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    protected ProgressDialog dialog;

    public LoadingDialog(Context context, String msg) {
        this.dialog = createDialog(context, msg);
    }

    public static ProgressDialog createDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(false);
        dialog.setMessage(msg);
        // Style 0 is ProgressDialog.STYLE_SPINNER, and with setCancelable(false) the back key does
        // not close the dialog.
        dialog.setProgressStyle(0);
        dialog.setCancelable(false);
        return dialog;
    }

    public void show() {
        if(this.dialog != null) {
            this.dialog.show();
        }

    }

    public void dismiss() {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    public void release() {
        if(this.dialog != null) {
            this.dialog = null;
        }

    }
}
