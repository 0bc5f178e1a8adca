package com.meizu.media.comment.model;

import com.meizu.media.comment.bean.LoveBean;

import java.util.List;

public class LoveDetailPresenter {

    /**
     * Reports loaded likes, page selection, errors, loaded URLs and retry requests.
     */
    public interface ListCallback{

        void onListLoaded(List<LoveBean> results);

        void onPageSelected(int pos);

        void onError();

        void onUrlLoaded(String url);

        void onRetry();
    }
}
