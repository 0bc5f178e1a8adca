/*
 * Declares a callback that receives the download records and an acceleration flag once downloads
 * complete.
 */
package com.youku.service.download;

import java.util.ArrayList;

public interface DownloadCompletionListener {
    /**
     * 通知当前下载完成事件
     */
    void onCompleted(final boolean isAccEnabled, final ArrayList<DownloadInfo> result);

}
