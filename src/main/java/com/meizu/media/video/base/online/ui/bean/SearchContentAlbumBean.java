/*
 * Extends a program item with what a search result album row needs: its list of short videos,
 * expand state, current position, and three flags for style and related-all availability.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class SearchContentAlbumBean extends ChannelProgramItemBean {
	/**
	 * Defaults: collapsed, position 1, vertical-image style, and both related-all options enabled;
	 * videoList stays null until set.
	 */
	private boolean ifExpend = false;//展开与否
	private int currentPage = 1; //list中当前集数的真实位置
	private ArrayList<ChannelProgramItemBean> videoList;//小视频集合
	private boolean ifTvStyle = true;//是否是竖图样式
	private boolean ifAllAPI = true;//关联全部的接口是否可用
	private boolean ifAllJump = true;//关联全部的跳转是否可用
	
	/**
	 * Returns the stored list itself, so changes the caller makes show up in this bean.
	 */
	public ArrayList<ChannelProgramItemBean> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<ChannelProgramItemBean> videoList) {
		this.videoList = videoList;
	}

	public boolean isIfExpend() {
		return ifExpend;
	}

	public void setIfExpend(boolean ifExpend) {
		this.ifExpend = ifExpend;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public boolean isIfTvStyle() {
		return ifTvStyle;
	}

	public void setIfTvStyle(boolean ifTvStyle) {
		this.ifTvStyle = ifTvStyle;
	}

	public boolean isIfAllAPI() {
		return ifAllAPI;
	}

	public void setIfAllAPI(boolean ifAllAPI) {
		this.ifAllAPI = ifAllAPI;
	}

	public boolean isIfAllJump() {
		return ifAllJump;
	}

	public void setIfAllJump(boolean ifAllJump) {
		this.ifAllJump = ifAllJump;
	}
}
