// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a notice bar that
// slides in under the action bar (or at the top of the screen without one).
package com.meizu.common.app;

import android.content.Context;

public class SlideNotice {

    private final Context context;
    private CharSequence text;
    private boolean noTitleBarStyle;
    private boolean actionBarToTop;

    private SlideNotice(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    public static SlideNotice makeNotice(Context context, CharSequence text) {
        return new SlideNotice(context, text);
    }

    /** Whether the notice is styled for a screen without a title bar. */
    public void setNoTitleBarStyle(boolean noTitleBarStyle) {
        this.noTitleBarStyle = noTitleBarStyle;
    }

    /** Whether the notice slides in from the top edge of the action bar. */
    public void setActionBarToTop(boolean actionBarToTop) {
        // This is only stored and no notice is ever drawn here, while the Flyme library slides the
        // notice in when it is shown.
        this.actionBarToTop = actionBarToTop;
    }
}
