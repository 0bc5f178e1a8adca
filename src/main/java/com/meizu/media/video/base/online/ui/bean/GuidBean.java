/*
 * Plain holder for a guid string, a long lastTime and a sign string, each null or 0 until its
 * setter runs.
 */
package com.meizu.media.video.base.online.ui.bean;

public class GuidBean {
	
	private String guid;
	private long lastTime;
	private String sign;
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	

}
