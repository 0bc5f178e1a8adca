/*
 * Runs on the handler's thread and reports error 404 when jsCode is empty, otherwise the cached
 * code; the callback must be non-null.
 */
package com.meizu.media.comment;

import android.text.TextUtils;

class JsLoadCallbackTask implements Runnable {
    final JsLoadTask task;

    JsLoadCallbackTask(JsLoadTask jsLoadTask) {
        task=jsLoadTask;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(task.manager.jsCode)){
            task.callback.onError(404);
        } else {
            task.callback.onSuccess(task.manager.jsCode);
        }
    }
}
