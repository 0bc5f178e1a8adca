/*
 * Holds one response payload with its status, count and source URL; clear() resets them for reuse.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ResultBaseBean<T> {
    public DataStatusBean mStatus;
    public T mData;
    public int mTotalCount;
    public String mDataUrl;

    public void clear(){
        mData=null;
        mTotalCount=0;
        if(mStatus!=null) {
            mStatus.clear();
        }
        mDataUrl=null;
    }
}
