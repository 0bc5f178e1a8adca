/*
 * Callback contract between LoveDetailPresenter and the likes screen. The presenter pushes the
 * list of LoveBean rows and the title, marks each page load with onDragStart and onDragEnd, and
 * reports a failure through onDrag.
 */
package com.meizu.media.comment.model;

import com.meizu.media.comment.bean.LoveBean;

import java.util.List;

/**
 * What LoveDetailPresenter tells the list of likes (CommentLoveActivity).
 */
public class LoveContract {

    public interface LoveListener {

        void onLoveListChanged(List<LoveBean> beans);

        void onTitleChanged(String title);

        /** A page starts loading. */
        void onDragStart();

        /** A page finished loading, with or without success. */
        void onDragEnd();

        /** A page failed; errorTips is the status code. */
        void onDrag(int errorTips);
    }
}
