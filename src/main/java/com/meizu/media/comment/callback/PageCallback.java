/*
 * Supplies a page URL and hears of URL changes, JS messages, start and stop.
 */
package com.meizu.media.comment.callback;

public interface PageCallback {
    String getUrl();

    void onUrlChanged(String url);

    void onJsMessage(String action, String data);

    void onStart();

    void onStop();

}
