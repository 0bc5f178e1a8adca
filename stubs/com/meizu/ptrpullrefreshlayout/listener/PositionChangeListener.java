// Stand-in for the outside pull-to-refresh library com.meizu.ptrpullrefreshlayout (not served):
// told the header's offset while it moves.
package com.meizu.ptrpullrefreshlayout.listener;

public interface PositionChangeListener {
    void onPositionChange(int currentPosY);
}
