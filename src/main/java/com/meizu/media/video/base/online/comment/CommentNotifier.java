/*
 * Keeps one shared notifier, built lazily from the application context, that holds at most one
 * result listener and forwards each reported status and error message to it. Nothing is forwarded
 * while no listener is set.
 */
package com.meizu.media.video.base.online.comment;

import android.content.Context;

import com.meizu.media.video.base.AppConfig;

/**
 * Setting a new listener replaces the old one, so only the last caller to register receives
 * results.
 */
public class CommentNotifier {
    private CommentResultListener listener;

    private Context context;
    protected static CommentNotifier instance;

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    public CommentResultListener getListener() {
        return listener;
    }


    public interface CommentResultListener {
        public void onResult(int status, String errMsg);
    }

    private CommentNotifier(Context context) {
        this.context = context;
    }

    /**
     * The method is synchronized so concurrent first calls still build only one instance; later
     * calls keep the first context.
     */
    private synchronized static void createInstance(Context context) {
        if (instance == null) {
            instance = new CommentNotifier(context);
        }
    }

    public static CommentNotifier getInstance() {
        createInstance(AppConfig.getAppContext());
        return instance;
    }

    /**
     * A call made while no listener is set is dropped, not queued.
     */
    public void notifyResult(int status, String errMsg) {
        if (listener != null) {
            listener.onResult(status, errMsg);
        }
    }

}
