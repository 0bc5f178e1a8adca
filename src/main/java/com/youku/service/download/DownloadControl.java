/*
 * Declares the commands a download task accepts to move through its lifecycle, plus two flags that
 * govern mobile data use and automatic resumption.
 */
package com.youku.service.download;

public interface DownloadControl {
    public void start();

    public void pause();

    public void resume();

    public void stop();

    public void cancel();

    public void retry();

    public void delete();

    public void setAllowMobileData(boolean isAllowMobileData);

    public void setAutoResume(boolean isAutoResume);
}
