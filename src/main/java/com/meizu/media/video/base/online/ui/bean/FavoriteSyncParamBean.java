/*
 * Holds the parameters of one favourite sync request (type, id, CP id, operation type and token)
 * plus a request counter that addNum raises and ifLimitNum checks.
 */
package com.meizu.media.video.base.online.ui.bean;

public class FavoriteSyncParamBean {
	
	private String mType;
	private String mId;
	private String mCpId;
	private String mOpType;
	private String mToken;
	private int  mRequestNum = 0;
	
	public int getmRequestNum() {
		return mRequestNum;
	}
	public void setmRequestNum(int mRequestNum) {
		this.mRequestNum = mRequestNum;
	}
	public String getmType() {
		return mType;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}
	public String getmId() {
		return mId;
	}
	public void setmId(String mId) {
		this.mId = mId;
	}
	public String getmCpId() {
		return mCpId;
	}
	public void setmCpId(String mCpId) {
		this.mCpId = mCpId;
	}
	public String getmOpType() {
		return mOpType;
	}
	public void setmOpType(String mOpType) {
		this.mOpType = mOpType;
	}
	public String getmToken() {
		return mToken;
	}
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}
	
	public void addNum(){
		this.mRequestNum++;
	}
	/**
	 * Returns true while fewer than two requests have been counted. Starting from 0, it is true
	 * before the first addNum call and after one, and false once addNum has run twice (count 2),
	 * unless setmRequestNum lowers the count.
	 */
	public boolean ifLimitNum(){
		return this.mRequestNum < 2;
	}
	

}
