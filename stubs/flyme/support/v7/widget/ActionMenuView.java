// Stand-in for the Flyme support library's ActionMenuView (outside code, not served): the support
// library's ActionMenuView with the Flyme button-bar divider.
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class ActionMenuView extends android.support.v7.widget.ActionMenuView {

    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws a thin grey divider between the menu's buttons. */
    public void setButtonBarStyleDivider() {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0x1A000000);
        divider.setSize(1, 1);
        setDividerDrawable(divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
