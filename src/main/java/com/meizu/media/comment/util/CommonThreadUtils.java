/*
 * Starts one shared background HandlerThread when the class loads, and hands out its Looper or the
 * main Looper for posting work.
 */
package com.meizu.media.comment.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 定义了两条通用的消息线程
 */

public class CommonThreadUtils {

    public static HandlerThread commonThread = new HandlerThread("comment_common_thread");

    static {
        commonThread.start();
    }

    public static Looper getCommonLooper() {
        return commonThread.getLooper();
    }

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }
}
