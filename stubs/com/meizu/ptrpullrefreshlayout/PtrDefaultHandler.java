// Stand-in for the outside pull-to-refresh library com.meizu.ptrpullrefreshlayout (not served): a
// handler that lets a pull start only when the content is scrolled to its top.
package com.meizu.ptrpullrefreshlayout;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
