// Stand-in for the outside pull-to-refresh library com.meizu.ptrpullrefreshlayout (not served):
// decides whether a pull may start and is told when a refresh begins.
package com.meizu.ptrpullrefreshlayout;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
