/*
 * Holds the display values for an activity gift notice: a show flag, texts, icon and banner and
 * HTML5 addresses. The nested Builder fills a new bean from an MZComboActivityGiftNoticeEntity.
 * Reading code should check isShowFlag before using the other values.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboActivityGiftNoticeEntity;

public class ComboActivityGiftNoticeBean {


	/** 是否显示 */
	private boolean showFlag;
	/** 活动横幅网址 */
	private String bannerUrl;
	/** 活动图标 */
	private String activityIcon;
	/** 按钮文案 */
	private String buttonName;
	/** 提示文案 */
	private String noticeDesc;
	/** 提示个数 */
	private int count;
	/** html5网址 */
	private String html5Url;
	/** 入口1文案 */
	private String enter1Text;
	/** 入口2文案 */
	private String enter2Text;

	/**
	 * count is set only through setCount; Builder.build does not fill it, so a built bean reports
	 * 0 until a caller sets it.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isShowFlag() {
		return showFlag;
	}

	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getActivityIcon() {
		return activityIcon;
	}

	public void setActivityIcon(String activityIcon) {
		this.activityIcon = activityIcon;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getNoticeDesc() {
		return noticeDesc;
	}

	public void setNoticeDesc(String noticeDesc) {
		this.noticeDesc = noticeDesc;
	}

	public String getHtml5Url() {
		return html5Url;
	}

	public void setHtml5Url(String html5Url) {
		this.html5Url = html5Url;
	}

	public String getEnter1Text() {
		return enter1Text;
	}

	public void setEnter1Text(String enter1Text) {
		this.enter1Text = enter1Text;
	}

	public String getEnter2Text() {
		return enter2Text;
	}

	public void setEnter2Text(String enter2Text) {
		this.enter2Text = enter2Text;
	}

	public static class Builder {
		/**
		 * Returns null for a null entity, otherwise a new bean with eight fields copied. The
		 * Builder keeps no state, so one instance can build any number of beans.
		 */
		public ComboActivityGiftNoticeBean build(MZComboActivityGiftNoticeEntity entity) {
			if (entity == null) {
				return null;
			}
			ComboActivityGiftNoticeBean bean = new ComboActivityGiftNoticeBean();
			bean.setActivityIcon(entity.getActivityIcon());
			bean.setBannerUrl(entity.getBannerUrl());
			bean.setButtonName(entity.getButtonName());
			bean.setEnter1Text(entity.getEnter1Text());
			bean.setEnter2Text(entity.getEnter2Text());
			bean.setHtml5Url(entity.getHtml5Url());
			bean.setNoticeDesc(entity.getNoticeDesc());
			bean.setShowFlag(entity.isShowFlag());
			return bean;
		}
	}
}
