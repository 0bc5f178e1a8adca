/*
 * Receives image, comment and reply submissions with business id and token, then a signal that
 * submitting has finished.
 */
package com.meizu.media.comment.callback;

public interface CommentSubmitCallback {

    void submitImages(String[] images, String comment, String businessId);

    void submitComment(String comment, String businessId, String token);

    void submitReply(String comment, String rid, String businessId, String token);

    void onSubmitFinished();

}
