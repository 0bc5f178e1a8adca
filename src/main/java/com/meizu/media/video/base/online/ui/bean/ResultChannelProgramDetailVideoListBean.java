/*
 * Carries one page of a program's video list together with its sort modules, filters, paging and
 * selection state, and can be reset in place through clear() so the same object is reused.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZFilterObjectEntity;

import java.util.ArrayList;

public class ResultChannelProgramDetailVideoListBean {
	//状态
	public DataStatusBean mStatus;
	//视频列表
	public ArrayList<ChannelProgramDetailVideoItemBean> mVideoList;
	//赛季列表
	public ArrayList<ChannelProgramDetailSortModuleItemBean> mSortModuleList;
	//筛选列表
    public ArrayList<MZFilterObjectEntity> mFiterTypes;
    //当前正在访问的页码
	public int mCurrentPage;
	//视频总数量
	public int mTotal;
	//视频类型
	public int mVideoType;
	//专辑id
	public String mKey;
	public String mTitle;
	public String mTag;	
	//当前的筛选方式（若指定）
	public String mFiterType;
	//筛选
	public String mFilterType;
	//当前视频itemVid
	public String mItemVid;
	//当前选择的position
	public int mCurrentIndex;
	//第一次点击进入视频详情页屏幕方向变为竖屏模式
	public boolean mDetailFirst;
	//是否需要重新定位 1 需要    0 不需要
	public int mIsSelectDown = 0;
	
	/**
	 * Empties the status and the two lists in place rather than replacing them, so references held
	 * elsewhere see them empty; mTotal, mKey, the filter fields and mIsSelectDown keep their
	 * values.
	 */
	public void clear(){
		if (null != mStatus) {
			mStatus.clear();
		}
		if (null != mVideoList) {
			mVideoList.clear();
		}
		if (null != mSortModuleList) {
			mSortModuleList.clear();
		}
		mCurrentPage = 0;
		mCurrentIndex = 0;
	}
}
