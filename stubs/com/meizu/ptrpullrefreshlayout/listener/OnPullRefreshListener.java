// Stand-in for the outside pull-to-refresh library com.meizu.ptrpullrefreshlayout (not served):
// told when the user pulls to refresh.
package com.meizu.ptrpullrefreshlayout.listener;

public interface OnPullRefreshListener {
    void onPullRefresh();
}
