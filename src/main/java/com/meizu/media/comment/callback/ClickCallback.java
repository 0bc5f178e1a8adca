/*
 * Single no-argument callback fired when a click is handled.
 */
package com.meizu.media.comment.callback;

public interface ClickCallback {

    void onClick();

}
