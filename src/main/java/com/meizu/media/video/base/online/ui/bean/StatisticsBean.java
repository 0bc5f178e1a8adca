/*
 * Plain holder for one statistics event: click position, item id, behaviour, page and channel
 * descriptions, video title, and two lists of response JSON strings. Each accessor only reads or
 * writes its field, with no validation or copying.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class StatisticsBean {
	/**
	 * Defaults to 0 until set; the other fields stay null until set.
	 */
	private int clickPosition;
	private String aid;
	private String behavior;
	private String pageDescription;
	private String channelTitle;
	private String channelKeyType;
    private String channelName;
    private String videoTitle;
	/**
	 *  展示日志response json list
	 */
	private ArrayList<String> rspJsonLists;
	
	/**
	 *  mz埋点show response json list
	 */
	private ArrayList<String> mzRspJsonLists;

    public void setClickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
	}

	public int getClickPosition() {
		return clickPosition;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAid() {
		return aid;
	}

	public void setBehavior(String behavior) {
		this.behavior = behavior;
	}

	public String getBehavior() {
		return behavior;
	}

	public void setPageDescription(String pageDescription) {
		this.pageDescription = pageDescription;
	}

	public String getPageDescription() {
		return pageDescription;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	/**
	 * Stores the caller's list itself, so later edits the caller makes to it change what this bean
	 * reports.
	 */
	public void setRspJsonLists(ArrayList<String> rspJsonLists) {
		this.rspJsonLists = rspJsonLists;
	}

	public ArrayList<String> getRspJsonLists() {
		return rspJsonLists;
	}

	/**
	 * Kept by reference like the other list, and null until set.
	 */
	public void setMzRspJsonLists(ArrayList<String> mzRspJsonLists) {
		this.mzRspJsonLists = mzRspJsonLists;
	}

	public ArrayList<String> getMzRspJsonLists() {
		return mzRspJsonLists;
	}

	/**
	 * Channel key type, channel name and channel title are independent strings; nothing here keeps
	 * them consistent.
	 */
	public void setChannelKeyType(String channelKeyType) {
		this.channelKeyType = channelKeyType;
	}

	public String getChannelKeyType() {
		return channelKeyType;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoTitle() {
		return videoTitle;
	}
}
