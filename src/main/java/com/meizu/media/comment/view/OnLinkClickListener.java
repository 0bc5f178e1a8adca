/*
 * Callback that receives the URL string of a clicked link.
 */
package com.meizu.media.comment.view;

public interface OnLinkClickListener {

    void onLinkClick(String url);

}
