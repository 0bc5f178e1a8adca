/*
 * Runs one background job per load through a TaskExecutor and hands the result to onLoaded,
 * keeping a small state machine under the loader's own lock. start submits createJob from INIT,
 * cancel sends a waiting load back to INIT, and destroy marks the loader released and passes any
 * held result to onRelease. onFutureDone then keeps, releases, resubmits or reports the finished
 * result, and each report goes out through the executor's execute.
 */
package com.meizu.media.common.data;

import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;

public abstract class AsyncLoader<T> implements FutureListener<T> {
    public interface TaskExecutor<T> {
        public Future2<T> submit(ThreadPool.Job<T> job,
                FutureListener<T> listener);
        public void execute(Runnable r);
    }
    private static final int STATE_INIT = 0;
    private static final int STATE_WAITING = 1;
    private static final int STATE_COMPLETED = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_RELEASED = 4;
    private final TaskExecutor<T> mExecutor;
    private Future2<T> mFuture;
    private T mResult;
    private int mState = STATE_INIT;

    public abstract ThreadPool.Job<T> createJob();

    public abstract void onLoaded(T result);

    protected abstract void onRelease(T result);

    public AsyncLoader(final TaskExecutor<T> taskExecutor) {
        mExecutor = taskExecutor;
    }

    public T getResult() {
        return mResult;
    }

    /**
     * Reads mResult when it runs, not when it was queued, so onLoaded sees the value current at
     * that moment; after a release that value is null.
     */
    private Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            T result = getResult();
            onLoaded(result);
        }
    };

    @Override
    public void onFutureDone(Future2<T> future) {
        synchronized (this) {
            mFuture = null;
            mResult = future.get();
            if (mState == STATE_RELEASED) {
                if (mResult != null) {
                    onRelease(mResult);
                    mResult = null;
                }
                mExecutor.execute(mCompleteRunnable);
                return;
            }
            // A cancelled future with no result: if start was called again after cancel, the state
            // is WAITING once more and a fresh job is submitted; otherwise onLoaded is told null.
            if (future.isCancelled() && mResult == null) {
                if (mState == STATE_WAITING) {
                    mFuture = mExecutor.submit(createJob(), this);
                } else {
                    mExecutor.execute(mCompleteRunnable);
                }
                return;
            }
            mState = (mResult == null) ? STATE_ERROR : STATE_COMPLETED;
        }
        mExecutor.execute(mCompleteRunnable);
    }

    public synchronized void start() {
        if (mState == STATE_INIT) {
            mState = STATE_WAITING;
            // After cancel, mFuture stays set until onFutureDone runs, so a quick restart submits
            // nothing here and relies on onFutureDone to resubmit.
            if (mFuture == null) {
                mFuture = mExecutor.submit(createJob(), this);
            }
        }
    }

    public synchronized void cancel() {
        if (mState == STATE_WAITING) {
            mState = STATE_INIT;
            if (mFuture != null) {
                mFuture.cancel();
            }
        }
    }

    public synchronized void destroy() {
        mState = STATE_RELEASED;
        if (mResult != null) {
            onRelease(mResult);
            mResult = null;
        }
        if (mFuture != null) {
            mFuture.cancel();
        }
    }
}
