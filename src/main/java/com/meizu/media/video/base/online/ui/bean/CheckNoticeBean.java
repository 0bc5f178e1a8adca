/*
 * Collects the results of one notice check: the subscription count, the unread message total and
 * the activity gift notice. The counts default to 0 and the gift notice to null.
 */
package com.meizu.media.video.base.online.ui.bean;

public class CheckNoticeBean {
	/** 订阅的条数*/
	private int mSubscribeCount;
	/** 活动礼包提示数据*/
	private ComboActivityGiftNoticeBean mGiftNoticeBean;
	/** 消息中心 消息总数目*/
	private int mUnreadMessageCount;

	public int getSubscribeCount() {
		return mSubscribeCount;
	}

	public void setSubscribeCount(int mSubscribeCount) {
		this.mSubscribeCount = mSubscribeCount;
	}

	public ComboActivityGiftNoticeBean getGiftNoticeBean() {
		return mGiftNoticeBean;
	}

	public void setGiftNoticeBean(ComboActivityGiftNoticeBean giftNoticeBean) {
		this.mGiftNoticeBean = giftNoticeBean;
	}

	/**
	 * These accessors keep the m prefix, unlike the other two pairs.
	 */
	public int getmUnreadMessageCount() {
		return mUnreadMessageCount;
	}

	public void setmUnreadMessageCount(int mUnreadMessageCount) {
		this.mUnreadMessageCount = mUnreadMessageCount;
	}
}
