// Stand-in for the Flyme support library's ActionBar (outside code, not served): the support
// library's ActionBar plus the Flyme extras that the code calls. Tabs, LayoutParams and the
// DISPLAY_* flags are the support library's own.
package flyme.support.v7.app;

import android.view.View;

public abstract class ActionBar extends android.support.v7.app.ActionBar {

    /** The view that holds the action bar's own views. */
    public abstract View getSubDecorView();

    /** Whether the split bar pads itself for the system windows. */
    public abstract void setSplitBarFitSystemWindows(boolean fit);
}
