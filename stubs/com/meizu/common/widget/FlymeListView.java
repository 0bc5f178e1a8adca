// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): the platform
// ListView.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FlymeListView extends ListView {

    public FlymeListView(Context context) {
        super(context);
    }

    public FlymeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlymeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
