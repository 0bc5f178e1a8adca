// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): the button of a
// title bar that selects or unselects all; a plain Button here.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SelectionButton extends Button {

    public SelectionButton(Context context) {
        super(context);
    }

    public SelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
