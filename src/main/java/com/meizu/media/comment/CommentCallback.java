package com.meizu.media.comment;

/**
 * Marker type of a comment page callback held by the detail page of the host video app.
 */
public interface CommentCallback {
}
