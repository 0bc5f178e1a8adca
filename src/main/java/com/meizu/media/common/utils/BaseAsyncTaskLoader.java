/*
 * Caching base for support-library loaders: subclasses supply only loadInBackground, and the
 * start, stop and reset hooks keep the cached result in step with the loader's state.
 */
package com.meizu.media.common.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader that runs loadInBackground off the main thread when started, keeps its last result and
 * hands it again on a later start, and loads anew when its content changed.
 */
public abstract class BaseAsyncTaskLoader<T> extends AsyncTaskLoader<T> {
    private T mResult;

    public BaseAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T data) {
        // A result that arrives after reset is dropped, so a finished background load cannot
        // revive a loader that was torn down.
        if (isReset()) {
            return;
        }
        mResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        }
        // A null result counts as not loaded, so a loader whose load returned null loads again on
        // every start.
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mResult = null;
    }
}
