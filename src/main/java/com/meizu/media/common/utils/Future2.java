package com.meizu.media.common.utils;

/**
 * The pending result of a job submitted to a {@link ThreadPool}.
 */
public interface Future2<T> {
    /** Asks the job to stop; a job not started yet never runs. */
    public void cancel();

    public boolean isCancelled();

    public boolean isDone();

    /** Waits until the job is done and returns its result, null when it failed or was cancelled. */
    public T get();

    public void waitDone();
}
