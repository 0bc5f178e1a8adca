/*
 * Holds a list response with status, count, source URL and recommendations. clear() empties the
 * list in place and leaves recommendBean as it is.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ResultBean<T> {
    public DataStatusBean mStatus;
    public List<T> mData;
    public int mTotalCount;
    public String mDataUrl;
    public ResultPersonaliseRecommendBean<?> recommendBean;

    public void clear(){
        if(mData!=null) {
            mData.clear();
        }
        mTotalCount=0;
        if(mStatus!=null) {
            mStatus.clear();
        }
        mDataUrl=null;
    }
}
