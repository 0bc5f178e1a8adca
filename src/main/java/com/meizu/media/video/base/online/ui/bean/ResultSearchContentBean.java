/*
 * Gathers one search result for a keyword, split into stars, albums, short videos, specials and
 * ids, plus the status and stat data. The setters store the caller's list objects, so clear()
 * empties those same lists wherever else they are referenced.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchStatDataEntity;

import java.util.ArrayList;

public class ResultSearchContentBean{
	public DataStatusBean mStatus;//状态
	public String mKey;//搜索关键词
	public ArrayList<SearchContentStarBean> mStar;//明星
	public ArrayList<SearchContentAlbumBean> mAlbum;//专辑
	public ArrayList<ChannelProgramItemBean> mVideo;//小视频
	public ArrayList<ChannelProgramItemBean> mSpecial;//专题
	public ArrayList<String> mIds;//记录id
	public MZSearchStatDataEntity mSearchStatDataEntity;

	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ResultSearchContentBean(){
	}

	public void setKey(String key) {
		this.mKey = key;
	}

	public String getKey() {
		return mKey;
	}

	public void setStatus(DataStatusBean status) {
		this.mStatus = status;
	}

	public DataStatusBean getStatus() {
		return mStatus;
	}

	public void setStar(ArrayList<SearchContentStarBean> star) {
		this.mStar = star;
	}

	public ArrayList<SearchContentStarBean> getStar() {
		return mStar;
	}

	public void setAlbum(ArrayList<SearchContentAlbumBean> album) {
		this.mAlbum = album;
	}

	public ArrayList<SearchContentAlbumBean> getAlbum() {
		return mAlbum;
	}

	public void setVideo(ArrayList<ChannelProgramItemBean> video) {
		this.mVideo = video;
	}

	public ArrayList<ChannelProgramItemBean> getVideo() {
		return mVideo;
	}

	public void setSpecial(ArrayList<ChannelProgramItemBean> special) {
		this.mSpecial = special;
	}

	public ArrayList<ChannelProgramItemBean> getSpecial() {
		return mSpecial;
	}

	public void setIds(ArrayList<String> ids) {
		this.mIds = ids;
	}

	public ArrayList<String> getIds() {
		return mIds;
	}

	public void setSearchStatDataEntity(MZSearchStatDataEntity statDataEntity) {
		this.mSearchStatDataEntity = statDataEntity;
	}

	public MZSearchStatDataEntity getSearchStatDataEntity() {
		return mSearchStatDataEntity;
	}

	/**
	 * 数据清除
	 */
	public void clear() {
		// Each list is cleared in place only when present, so a list left null stays null; mKey is
		// kept, so the keyword survives a reset.
		if(null != mStatus)
			mStatus.clear();
		if (null != mStar)
			mStar.clear();
		if (null != mAlbum)
			mAlbum.clear();
		if (null != mVideo)
			mVideo.clear();
		if (null != mSpecial)
			mSpecial.clear();
		if (null != mIds)
			mIds.clear();
		// The stat entity is dropped rather than cleared, so getSearchStatDataEntity returns null
		// until it is set again.
		if (null != mSearchStatDataEntity) {
			mSearchStatDataEntity = null;
		}
	}
}
