/*
 * Reads and writes the comment script on the ThreadManager executor. loadJs prefers the downloaded
 * CommentJs file in the app's files directory and falls back to the bundled asset, while
 * writeJsFile saves a new copy in the background.
 */
package com.meizu.media.comment.data;

import android.text.TextUtils;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.Logger2;

import java.io.File;
import java.io.FileInputStream;

public class LocalJsSource {

    public void loadJs(final DataCallback<String> callback) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                String content = null;
                // Any exception during the read is printed and leaves content null, which sends
                // control to the asset fallback below.
                String path = CommentManager.getInstance().getAppContext().getApplicationContext().getFilesDir()  + "/CommentJs";
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        content = CommentDataUtils.readStreamAsString(new FileInputStream(file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // fall back to the bundled copy when no downloaded script is usable
                if (TextUtils.isEmpty(content)) {
                    content = CommentDataUtils.readAssetText("CommentJs");
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug("LocalSource","requestJs:" + content);
                }
                // Reports success with code 200 whether the text came from the file or from the
                // asset, and the callback runs on the executor thread rather than the caller's.
                callback.onSuccess(content, 200);
            }
        });
    }

    public void writeJsFile(final String path, final String name, final String data) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                CommentDataUtils.writeTextFile(path, name, data);
            }
        });
    }

}
