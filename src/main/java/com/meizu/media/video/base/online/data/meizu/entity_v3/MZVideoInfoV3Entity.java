/*
 * Carries one page of video results: the video list with its title, a guide title, a dataKey, and
 * paging state made of a page context string, an all-data flag and a list of per-page entries that
 * each hold their own page context. Accessors only store and return values, so keeping isAllData
 * consistent with the page list and pageContext is left to whoever fills the object.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

/**
 * 基础视频信息, 代表是一页数据
 *
 */
public class MZVideoInfoV3Entity {

	/** 引导标题 */
	private String guidTitle;

	/** 标致这是所有数据，一般不需要加载更多 */
	private boolean isAllData;

	/** 页面内容的加载上下文，用于加载更多 */
	private String pageContext;

	/** 视频列表标题 */
	private String videoListTitle;
	/**
	 * Concrete ArrayList kept by reference; it is null until set rather than empty.
	 */
	private ArrayList<MZVideoV3Entity> videoList;
	/** 分页信息列表 **/
	private ArrayList<MZVideoPageV3Entity> videoPageItemList;

	/** 列表页是否显示标题 */
	private boolean listPageShowTitleFlag;

	/** 视频集合的dataKey */
	private String dataKey;

	public String getGuidTitle() {
		return guidTitle;
	}

	public void setGuidTitle(String guidTitle) {
		this.guidTitle = guidTitle;
	}

	public boolean isAllData() {
		return isAllData;
	}

	/**
	 * With a boolean field named isAllData, the pair isAllData() and setAllData() follows
	 * JavaBeans naming for a property called allData.
	 */
	public void setAllData(boolean isAllData) {
		this.isAllData = isAllData;
	}

	public String getPageContext() {
		return pageContext;
	}

	public void setPageContext(String pageContext) {
		this.pageContext = pageContext;
	}

	public String getVideoListTitle() {
		return videoListTitle;
	}

	public void setVideoListTitle(String videoListTitle) {
		this.videoListTitle = videoListTitle;
	}

	public ArrayList<MZVideoV3Entity> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<MZVideoV3Entity> videoList) {
		this.videoList = videoList;
	}

	public ArrayList<MZVideoPageV3Entity> getVideoPageItemList() {
		return videoPageItemList;
	}

	public void setVideoPageItemList(ArrayList<MZVideoPageV3Entity> videoPageItemList) {
		this.videoPageItemList = videoPageItemList;
	}

	public boolean isListPageShowTitleFlag() {
		return listPageShowTitleFlag;
	}

	public void setListPageShowTitleFlag(boolean listPageShowTitleFlag) {
		this.listPageShowTitleFlag = listPageShowTitleFlag;
	}

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}
}
