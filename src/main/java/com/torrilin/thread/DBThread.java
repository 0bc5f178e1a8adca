package com.torrilin.thread;

/**
 * 通过统一的线程管理器管理线程，实现线程可分级、并发数可控。
 * 使用过程就是设置Group, ConcurrencyLimit等属性以后，调用start()。
 *
 * <p/>
 * 1、group名称必须设置。
 * 2、不同的group逻辑上互相独立。
 *
 * 注意： 每一个DBThread只能启动一次，严格模式下重复启动会抛出异常。
 */
public interface DBThread {
    /**
     * 开始执行任务。
     */
    void start(Runnable runnable);

    /**
     * 取消本任务，若还未开始执行则不执行。
     * @return 返回的为是否取消成功
     */
    boolean cancel(boolean mayInterruptIfRunning);

    /**
     * 设置group名称，需在 start() 之前调用。
     */
    void setGroupName(String groupName);

    /**
     * 取消本分组中的所有任务。
     * 注意：best-effort原则，被取消的任务不能再次被执行
     */
    void cancelGroup(boolean mayInterruptIfRunning);

    /**
     * 设置group的并行度
     * @param concurrency
     */
    void setConcurrency(int concurrency);
}
