package com.meizu.media.common.utils;

/**
 * Told once a job submitted to a {@link ThreadPool} has finished, been cancelled or failed. It is
 * called on the pool's worker thread.
 */
public interface FutureListener<T> {
    public void onFutureDone(Future2<T> future);
}
