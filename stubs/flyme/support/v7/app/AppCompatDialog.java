// Stand-in for the Flyme support library's AppCompatDialog (outside code, not served).
package flyme.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends android.support.v7.app.AppCompatDialog {

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
