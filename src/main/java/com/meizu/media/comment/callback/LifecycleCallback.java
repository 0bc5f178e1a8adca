/*
 * Notified when a component is shown, hidden and destroyed.
 */
package com.meizu.media.comment.callback;

public interface LifecycleCallback {

    void onShow();

    void onHide();

    void onDestroy();
}
