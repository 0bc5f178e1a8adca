/*
 * Pairs a self-run ad and a third-party ad, both OwnedDataBean, with an int adType. The setters
 * store what they are given, and nothing here ties adType to which ad is filled.
 */
package com.meizu.media.video.base.online.ui.bean.adpagebean;

public class AdBean {

	//自研广告
	private OwnedDataBean selftOwnedData;
	//第三方广告
	private OwnedDataBean thirdOwnedData;

	private int adType;

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getAdType() {
		return this.adType;
	}

	/**
	 * The parameter name differs from the field, but the value is stored into selftOwnedData.
	 */
	public void setSelftOwnedData(OwnedDataBean acfunOwnedData) {
		this.selftOwnedData = acfunOwnedData;
	}

	public OwnedDataBean getSelftOwnedData() {
		return this.selftOwnedData;
	}

	public void setThirdOwnedData(OwnedDataBean videoOwnedData) {
		this.thirdOwnedData = videoOwnedData;
	}

	public OwnedDataBean getThirdOwnedData() {
		return this.thirdOwnedData;
	}

}
