/*
 * Base ObservableOnSubscribe that calls createValue once per subscription and emits a non-null
 * result through onNext, or completes with no item when the result is null.
 */
package com.meizu.media.video.base.rx;

import android.util.Log;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class SafeValueSource<T> implements ObservableOnSubscribe<T> {

    private static final String TAG = SafeValueSource.class.getSimpleName();

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        try {
            // It's necessary to prevent `java.lang.NullPointerException`
            final T value = createValue();
            // RxJava 2 rejects null in onNext, so a null value becomes an empty completion
            // instead.
            if (value == null) {
                if (emitter != null) {
                    emitter.onComplete();
                }
            } else {
                if (emitter != null) {
                    emitter.onNext(value);
                }
            }
        } catch (Exception e) {
            // Exceptions from createValue are logged here and are neither rethrown nor passed to
            // onError.
            Log.d(TAG, "subscribe error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs synchronously on the subscribing thread.
     */
    abstract T createValue();
}
