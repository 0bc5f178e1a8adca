/*
 * Holds one flag for whether an ad plays and, for each of the pre, mid and post slots, an ad time
 * and a play time as longs. Units are not fixed here, and every setter stores its value without
 * checks.
 */
package com.meizu.media.video.base.player.bean;

public class PlayerBean {

 	private boolean isPlayAd;
	private long preAdTime;
	private long playPreAdTime;
	private long midAdTime;
	private long playMidAdTime;
	private long postAdTime;
	private long playPostAdTime;
 

	/**
	 * Sets every field to zero or false, the same values Java would give by default.
	 */
	public PlayerBean(){

		this.preAdTime = 0;
		this.playPreAdTime = 0;
		this.midAdTime = 0;
		this.playMidAdTime = 0;
		this.postAdTime = 0;
		this.playPostAdTime = 0;
		this.isPlayAd = false;

	}

	public void setPreAdTime(long preAdTime) {
		this.preAdTime = preAdTime;
	}

	public long getPreAdTime() {
		return preAdTime;
	}

	public void setPlayPreAdTime(long playPreAdTime) {
		this.playPreAdTime = playPreAdTime;
	}

	public long getPlayPreAdTime() {
		return playPreAdTime;
	}



	public void setMidAdTime(long midAdTime) {
		this.midAdTime = midAdTime;
	}

	public long getMidAdTime() {
		return midAdTime;
	}

	public void setPlayMidAdTime(long playMidAdTime) {
		this.playMidAdTime = playMidAdTime;
	}

	public long getPlayMidAdTime() {
		return playMidAdTime;
	}


	
	/**
	 * The argument named extraInfo is stored as postAdTime and read back by getPostAdTime.
	 */
	public void setPostAdTime(long extraInfo) {
		this.postAdTime = extraInfo;
	}

	public long getPostAdTime() {
		return postAdTime;
	}

	public void setPlayPostAdTime(long playPostAdTime) {
		this.playPostAdTime = playPostAdTime;
	}

	public long getPlayPostAdTime() {
		return playPostAdTime;
	}
	
	public void setPlayAd(boolean isPlayAd){
		this.isPlayAd = isPlayAd;
	}
	
	public boolean isPlayAd(){
		return this.isPlayAd;
	}



}
