/*
 * Download thread carrying a cancel flag that cancel() sets and isStop() reports; nothing clears
 * it, so a cancelled thread stays stopped.
 */
package com.youku.service.download;

/**
 * 文件下载线程
 */
public class BaseFileDownloadThread extends Thread {
    
    /**
     * 停止标记
     */
    protected boolean cancel = false;
    
    public BaseFileDownloadThread(String ThreadName) {
        super(ThreadName);
    }
    
    /**
     * 手动停止下载
     */
    public void cancel() {
        cancel = true;
    }
    
    /**
     * 下载线程是否停止
     */
    public boolean isStop() {
        return cancel;
    }
    
    public String getTaskId() {
        return null;
    }
}
