/*
 * Holds four strings, spm, scm, trackInfo and clickType, each with a plain getter and setter. All
 * start null, and each setter stores whatever it is given, including null.
 */
package com.meizu.media.video.base.player.bean;

public class SpmInfoBean {
 
	private String spm;
	private String scm;
	private String trackInfo;
	private String clickType;

	public String getSpm() {
		return spm;
	}

	public void setSpm(String spm) {
		this.spm = spm;
	}

	public String getScm() {
		return scm;
	}

	public void setScm(String scm) {
		this.scm = scm;
	}

	public String getTrackInfo() {
		return trackInfo;
	}

	public void setTrackInfo(String trackInfo) {
		this.trackInfo = trackInfo;
	}

	public String getClickType() {
		return clickType;
	}

	public void setClickType(String clickType) {
		this.clickType = clickType;
	}

 
 

}
