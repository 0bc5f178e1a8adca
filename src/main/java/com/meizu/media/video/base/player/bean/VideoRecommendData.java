/*
 * Adds display fields to RemotePlayBean: image, title and subtitle strings, an isMore flag and a
 * long liveTime. The inherited playback fields can travel with them in one object. No field is
 * checked or derived, and strings start null.
 */
package com.meizu.media.video.base.player.bean;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;

public class VideoRecommendData extends RemotePlayBean{
	private String displayImage;
	private String displaySubtitle;
	private String displayTitle;
	private boolean isMore;
	/**
	 * Stored as given; its unit is not fixed by this class.
	 */
	private long liveTime;

	public String getDisplayImage() {
		return displayImage;
	}
	public void setDisplayImage(String displayImage) {
		this.displayImage = displayImage;
	}
	public String getDisplaySubtitle() {
		return displaySubtitle;
	}
	public void setDisplaySubtitle(String displaySubtitle) {
		this.displaySubtitle = displaySubtitle;
	}
	public String getDisplayTitle() {
		return displayTitle;
	}
	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}
	public boolean isMore() {
		return isMore;
	}
	/**
	 * Paired with isMore rather than a getIsMore method.
	 */
	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}
	public long getLiveTime() {
		return liveTime;
	}
	public void setLiveTime(long liveTime) {
		this.liveTime = liveTime;
	}
}
