/*
 * Carries a long cid and the strings ftime, id and recoId. cid starts at 0 and the strings start
 * null. ftime stays an unparsed string, and each setter stores its argument unchanged.
 */
package com.meizu.media.video.base.player.bean;

public class UcInfoBean {
 
	private long cid;
	private String ftime;
	private String id;
	private String recoId;

	public void setCid(long cid) {
		this.cid = cid;
	}

	public long getCid() {
		return cid;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}

	public String getFtime() {
		return ftime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setRecoId(String recoId) {
		this.recoId = recoId;
	}

	public String getRecoId() {
		return recoId;
	}


}
