// Stand-in for the outside pull-to-refresh library com.meizu.ptrpullrefreshlayout (not served): the
// library's ready-made layout, a PtrFrameLayout.
package com.meizu.ptrpullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

public class PtrPullRefreshLayout extends PtrFrameLayout {

    public PtrPullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
