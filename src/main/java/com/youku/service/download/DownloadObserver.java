/*
 * An observer that is told of each progress change and of a download's completion.
 */
package com.youku.service.download;

/**
 * 观察者接口,响应视频下载进度
 */
public interface DownloadObserver {
    public void onChanged(final DownloadInfo info);
    public void onFinish(final DownloadInfo info);
}
