/*
 * Callback asked to show a reply dialog for a document and business id.
 */
package com.meizu.media.comment;

import android.app.Activity;

public interface ReplyDialogListener {
    void showReplyDialog(Activity activity, long docId, String businessId, int source, int type);
}
