// Stand-in for the outside pull-to-refresh library com.meizu.ptrpullrefreshlayout (not served):
// where the pull stands: the current offset and the offset past which a release refreshes (the
// header's height).
package com.meizu.ptrpullrefreshlayout.indicator;

public class PtrIndicator {

    private int currentPosY;
    private int offsetToRefresh;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public void setCurrentPos(int posY) {
        currentPosY = Math.max(0, posY);
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }

    public boolean isOverOffsetToRefresh() {
        return currentPosY >= offsetToRefresh;
    }
}
