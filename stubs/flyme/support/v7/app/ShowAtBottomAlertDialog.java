// Stand-in for the Flyme support library's ShowAtBottomAlertDialog (outside code, not served): an
// AlertDialog that sits at the bottom of the screen across its full width.
package flyme.support.v7.app;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class ShowAtBottomAlertDialog extends AlertDialog {

    protected ShowAtBottomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected AlertDialog newDialog(Context context, int theme) {
            return new ShowAtBottomAlertDialog(context, theme);
        }
    }
}
