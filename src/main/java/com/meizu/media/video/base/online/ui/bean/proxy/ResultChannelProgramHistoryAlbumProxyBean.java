/*
 * Mutable holder for one paged album list in a channel program history view: identifying key, tag
 * and video type, paging counters, filter choices, the page and video lists, and the id of the
 * playing item. Callers read and write the public fields directly. clear() prepares a reload but
 * resets only part of that state.
 */
package com.meizu.media.video.base.online.ui.bean.proxy;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZFilterObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumPageV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;

import java.util.ArrayList;

public class ResultChannelProgramHistoryAlbumProxyBean {

    public String mKey;
    public String mTag;
    public int mVideoType;

    // 视频更多内容控制和状态数据
    public boolean hasMoreData;
    public DataStatusBean mStatus;
    public int mCurrentPage;
    public int mCurrentIndex;
    public String pageContext;
    public String mFilterType;
    public String mFiterType;
    public ArrayList<MZFilterObjectEntity> mFiterTypes;
    public int mIsSelectDown = 0; //当前频道是否发生过点击筛选条件行为

    // 列表数据
    public ArrayList<MZAlbumPageV3Entity> mPageList;
    public ArrayList<MZAlbumV3Entity> mVideoList;
    public String mItemVid; //当前正在播放的vid
    public int mTotal;

    public boolean mIsLoadMore;
    public boolean mDetailFirst;

    public ResultChannelProgramHistoryAlbumProxyBean() {
    }

    /**
     * Skips a null status or list. Empties the video list in place and zeroes the page and index
     * counters. mKey, mTag, filters, mPageList, mTotal, mItemVid and the boolean flags keep their
     * values.
     */
    public void clear() {
        if (mStatus != null)
            mStatus.clear();
        if (mVideoList != null) {
            mVideoList.clear();
        }
        mCurrentPage = 0;
        mCurrentIndex = 0;
    }


}
