// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a dialog with a
// spinner and a message; the platform ProgressDialog here.
package com.meizu.common.app;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }
}
