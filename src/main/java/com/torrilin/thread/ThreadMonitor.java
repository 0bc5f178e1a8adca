package com.torrilin.thread;

import java.util.concurrent.Callable;

/**
 * Passing a monitor to TaskRunner.runTask registers it instead of running it. onAdded and onCancel
 * run on the caller's thread, onStart and onFinish on a pool thread.
 */
public abstract class ThreadMonitor implements Callable {

    private boolean stopped = false;

    /**
     * A stopped monitor is dropped at the next notification.
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * 有新的任务被加入到线程池。
     * @param runnable 被加入任务
     * @param groupName 任务所属组名
     */
    public abstract void onAdded(Object runnable, String groupName);

    /**
     * 开始执行线程池的任务
     * @param runnable 要执行的任务
     * @param groupName 任务所属组名
     */
    public abstract void onStart(Object runnable, String groupName);

    /**
     * 线程池任务执行完成
     * @param runnable 被完成任务
     * @param groupName 任务所属组名
     */
    public abstract void onFinish(Object runnable, String groupName);

    /**
     * 线程池任务被取消
     * @param runnable 被取消任务
     * @param groupName 任务所属组名
     */
    public abstract void onCancel(Object runnable, String groupName);

}
