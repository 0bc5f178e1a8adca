/*
 * Downloads script code in the background: it fetches jsUrl with fixed headers and stores the body
 * in the manager's jsCode only when the body is non-empty and starts with the javascript: prefix.
 * It then always posts a JsLoadCallbackTask to the handler. That task reads jsCode from the
 * manager, so an earlier cached value is reported when this download fails.
 */
package com.meizu.media.comment;

import android.os.Handler;

import com.meizu.media.comment.util.HttpDownloader;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class JsLoadTask implements Runnable {
    final CommentManager manager;
    final String jsUrl;
    final Handler handler;
    final GetJsCallback callback;

    JsLoadTask(CommentManager manager, String jsLoadUrl, Handler handler, GetJsCallback callback) {
        this.manager = manager;
        this.jsUrl = jsLoadUrl;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> headers = new HashMap(3);
        headers.put("Connection", "Keep-Alive");
        headers.put("Charset", "UTF-8");
        headers.put("Accept", "*/*");
        byte[] data = HttpDownloader.fetchBytes(jsUrl,headers);
        if (data != null && data.length > 0) {
            String result = new String(data, StandardCharsets.UTF_8);
            if (result.startsWith("javascript:")) {
                this.manager.jsCode=result;
            }
        }
        handler.post(new JsLoadCallbackTask(this));
    }
}
