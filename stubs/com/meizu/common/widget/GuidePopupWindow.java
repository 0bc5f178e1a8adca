// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a popup that
// points out a control once; the platform PopupWindow here.
package com.meizu.common.widget;

import android.content.Context;
import android.widget.PopupWindow;

public class GuidePopupWindow extends PopupWindow {

    public GuidePopupWindow(Context context) {
        super(context);
    }
}
