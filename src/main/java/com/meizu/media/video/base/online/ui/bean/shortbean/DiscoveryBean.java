/*
 * Same fields and accessors as DetailBean, used as InstallBean's discovery part. It holds the
 * timer interval, four InnerBean entries, and the open, auto-download and positions settings, with
 * no checks and no derived values.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class DiscoveryBean {

    /**定时器时间间隔*/
    private int interval;
    private InnerBean before;
    private InnerBean remind;
    private InnerBean installing;
    private InnerBean installed;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public InnerBean getBefore() {
        return before;
    }

    public void setBefore(InnerBean before) {
        this.before = before;
    }

    public InnerBean getRemind() {
        return remind;
    }

    public void setRemind(InnerBean remind) {
        this.remind = remind;
    }

    public InnerBean getInstalling() {
        return installing;
    }

    public void setInstalling(InnerBean installing) {
        this.installing = installing;
    }

    public InnerBean getInstalled() {
        return installed;
    }

    public void setInstalled(InnerBean installed) {
        this.installed = installed;
    }

    /**
     * Both flags default to false until a setter runs.
     */
    private boolean open;
    private boolean autoDownload;
    private int[] positions;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    /**
     * Returns the same array that was set, not a copy, or null if it was never set.
     */
    public int[] getPositions() {
        return positions;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }
}
