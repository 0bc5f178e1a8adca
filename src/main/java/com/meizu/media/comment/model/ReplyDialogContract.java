/*
 * Declares the callbacks a reply dialog view implements: text, count, keyed data and enabled
 * state.
 */
package com.meizu.media.comment.model;

public class ReplyDialogContract {

    public interface ReplyDialogCallback {

        void showText(String text);

        void showCount(int count);

        void showData(String key, Object value);

        void setEnabled(boolean enabled);

        boolean isEnabled();
    }
}
