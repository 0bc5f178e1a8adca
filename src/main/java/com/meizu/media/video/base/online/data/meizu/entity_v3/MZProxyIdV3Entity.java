/*
 * Mutable holder that pairs the system's numeric album and video ids with a content provider's
 * string ids, alongside a column id and user channel and channel column ids on both the provider
 * and system side. Each setter stores its argument as is and each getter returns the last stored
 * value, with no checks or conversion.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZProxyIdV3Entity {

	// 魅族系统的id
	private long mzAid;
	/**
	 * Both system ids are primitive long, so they read as 0 until set, and a caller cannot tell an
	 * unset id from a real zero id.
	 */
	private long mzVid;
	// 对应CP的id
	private String cpAid;
	/**
	 * The provider ids are strings and stay null until set.
	 */
	private String cpVid;

	// 该专辑所属栏目id
	private String columnId;

	// 该用户所属频道/栏目/专区 & 魅族id,自定义频道用
	private String cpUserChannelId;
	private String cpUserChannelColumnId;
	private String mzUserChannelId;
	private String mzUserChannelColumnId;
	
	public long getMzAid() {
		return mzAid;
	}

	public void setMzAid(long mzAid) {
		this.mzAid = mzAid;
	}

	public long getMzVid() {
		return mzVid;
	}

	public void setMzVid(long mzVid) {
		this.mzVid = mzVid;
	}

	public String getCpAid() {
		return cpAid;
	}

	public void setCpAid(String cpAid) {
		this.cpAid = cpAid;
	}

	public String getCpVid() {
		return cpVid;
	}

	public void setCpVid(String cpVid) {
		this.cpVid = cpVid;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	

	public String getCpUserChannelId() {
		return cpUserChannelId;
	}

	public void setCpUserChannelId(String cpUserChannelId) {
		this.cpUserChannelId = cpUserChannelId;
	}

	public String getCpUserChannelColumnId() {
		return cpUserChannelColumnId;
	}

	public void setCpUserChannelColumnId(String cpUserChannelColumnId) {
		this.cpUserChannelColumnId = cpUserChannelColumnId;
	}

	public String getMzUserChannelId() {
		return mzUserChannelId;
	}

	public void setMzUserChannelId(String mzUserChannelId) {
		this.mzUserChannelId = mzUserChannelId;
	}

	public String getMzUserChannelColumnId() {
		return mzUserChannelColumnId;
	}

	public void setMzUserChannelColumnId(String mzUserChannelColumnId) {
		this.mzUserChannelColumnId = mzUserChannelColumnId;
	}
	

}
