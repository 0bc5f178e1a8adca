/*
 * A named looper thread that starts itself in its constructor, so callers need not call start
 * before asking for its looper.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.os.HandlerThread;

/**
 * The account helpers' own looper thread, started as it is made so its looper can be asked for
 * at once.
 */
class SyncThread extends HandlerThread {
    SyncThread() {
        super("MzAccountSync");
        start();
    }
}
