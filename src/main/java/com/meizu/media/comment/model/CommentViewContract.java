/*
 * Declares, in a nested interface, the view side of the comment list. It covers showing comments,
 * messages, hints, errors and loading or refresh states, and opening or closing sheet dialogs. It
 * also covers setting toolbar content, receiving clicks on comments, replies, likes and views, and
 * answering queries about item visibility, scrolling and the header count.
 */
package com.meizu.media.comment.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.bean.CommentBean;

import java.util.List;

public class CommentViewContract {

    public interface CommentViewCallback {

        void showComments(List<CommentBean> commentList);

        void showLoadingMessage(String message);

        void setRefreshing(boolean refresh);

        boolean setLoadingEnabled(boolean enabled);

        /**
         * This is the only member that returns comments; callers get a page's list back directly,
         * given the current page and page info as longs and an API version string.
         */
        List<CommentBean> loadComments(long currentPage, long pageInfo, String apiVersion);

        void showSheet(CommentSheetDialog sheetDialog);

        void dismissSheet(CommentSheetDialog sheetDialog);

        void showToolBarIcon(String title, Drawable drawable, boolean visible);

        void showEmptyHint(String hint);

        void onRefreshEnd();

        void onRefreshStart();

        void showLoading();

        void hideLoading();

        void showError(int errorCode);

        void setToolBarEditHint(String hint);

        void onCommentClick(CommentBean commentData);

        void onReplyClick(CommentBean commentBean);

        void onCommentLongClick(CommentBean commentBean);

        void onLikeClick(CommentBean item);

        void onCommentViewClick(CommentBean item, View view);

        void setHint(String hint);

        boolean isItemVisible(int pos);

        void scrollToPosition(int position);

        int getHeaderViewsCount();
    }


}
