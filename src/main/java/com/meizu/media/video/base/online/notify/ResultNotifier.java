/*
 * Lazily keeps one shared notifier, built with the application context, that hands a result code
 * and message to the single listener last set.
 */
package com.meizu.media.video.base.online.notify;

import android.content.Context;

import com.meizu.media.video.base.AppContext;

public class ResultNotifier {
    protected static ResultNotifier instance;
    private ResultListener listener;
    private Context appContext;

    /**
     * Replaces any earlier listener; setting null stops delivery.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    private ResultNotifier (Context context){
        this.appContext = context;
    }

    private static synchronized void ensureInstance(Context context) {
        if (instance == null) {
            instance = new ResultNotifier(context);
        }
    }

    public static ResultNotifier getInstance() {
        // The synchronized check builds only one instance even on concurrent first calls.
        ensureInstance(AppContext.getContext());
        return instance;
    }

    public void notifyResult(int resultCode, String resultMessage) {
        // With no listener set, the result is dropped rather than queued.
        if(listener != null) {
            listener.onResult(resultCode, resultMessage);
        }
    }

    public interface ResultListener {
        void onResult(int resultCode, String resultMessage);
    }

}
