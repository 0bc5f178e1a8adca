/*
 * Plain holder for an omgid string, a long lastTime and a sign string, shaped like GuidBean and
 * null or 0 until set.
 */
package com.meizu.media.video.base.online.ui.bean;

public class OmgidBean {
	
	private String  omgid;
	private long lastTime;
	private String sign;
	public String getOmgid() {
		return omgid;
	}
	public void setOmgid(String omgid) {
		this.omgid = omgid;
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
