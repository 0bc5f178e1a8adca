/*
 * Host hook giving script helpers their URL, host activity and load notice.
 */
package com.meizu.media.comment;

import android.app.Activity;

public interface JsHelperInfoListener {
    String getJsUrl();
    void setJsUrl(String payload);
    Activity getHostActivity();
    void onJsLoaded();
}
