// Stand-in for the outside app-monitor SDK com.alibaba.mtl (not served; an analytics service is not
// rebuilt): the kinds of record and whether each is switched on.
package com.alibaba.mtl.appmonitor.event;

public enum EventType {
    ALARM, COUNTER, OFFLINE_COUNTER, STAT;

    private boolean open = true;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
