/*
 * Plain settings object: a timer interval, four InnerBean entries (before, remind, installing,
 * installed), and ad switches with positions. No method checks or derives anything, so unset
 * fields read as 0, false or null. InstallBean holds one of these as its detail part.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class DetailBean {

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

    /**是否开启广告*/
    private boolean open;
    /**是否开启自动下载*/
    private boolean autoDownload;
    /**广告显示的位置*/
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
     * Returns the stored array itself. Changes made through it alter this bean. It is null until
     * setPositions is called.
     */
    public int[] getPositions() {
        return positions;
    }

    /**
     * Keeps the caller's array reference as given. Null and empty arrays are accepted without any
     * check.
     */
    public void setPositions(int[] positions) {
        this.positions = positions;
    }
}
