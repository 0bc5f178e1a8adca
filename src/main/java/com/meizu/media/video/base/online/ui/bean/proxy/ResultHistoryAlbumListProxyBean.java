/*
 * Mutable holder for a history album list, reached through its public fields: status,
 * ChannelProgramVideoAlbumBean items, paging counters, filter choices, key, tag and type. It has
 * no page list or load-more flag. clear() resets status, list and counters and nothing else.
 */
package com.meizu.media.video.base.online.ui.bean.proxy;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZFilterObjectEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;

import java.util.ArrayList;

public class ResultHistoryAlbumListProxyBean {
    // 视频更多内容控制和状态数据
    public DataStatusBean mStatus;
    public ArrayList<ChannelProgramVideoAlbumBean> mVideoList;
    public int mCurrentPage;
    public int mCurrentIndex;
    public String mFilterType;
    public String mFiterType;
    public ArrayList<MZFilterObjectEntity> mFiterTypes;

    public String mKey;
    public String mTag;
    public int mVideoType;

    public String mItemVid; //当前正在播放的vid
    public int mTotal;

    public boolean mDetailFirst;
    public int mIsSelectDown = 0; //当前频道是否发生过点击筛选条件行为

    /**
     * A null mStatus or mVideoList is skipped. The list object is emptied, not replaced, so
     * existing references to it see the change.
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
