/*
 * Holds the configuration result: the ad configuration list, a list of pre-page strings and the
 * time of the last configuration request.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ConfigBean {
	/**广告配置*/
	private List<ConfigAdBean> ads;
	private List<String> prePages;
	//配置最后请求时间
	private long lastConfigTime;

	public List<ConfigAdBean> getAds() {
		return ads;
	}

	public void setAds(List<ConfigAdBean> ads) {
		this.ads = ads;
	}

	public List<String> getPrePages() {
		return prePages;
	}

	public void setPrePages(List<String> prePages) {
		this.prePages = prePages;
	}

	public long getLastConfigTime() {
		return lastConfigTime;
	}

	public void setLastConfigTime(long lastConfigTime) {
		this.lastConfigTime = lastConfigTime;
	}

	/**
	 * Empties both lists in place when they are non-null and keeps the same list objects. Anyone
	 * else holding those lists sees them emptied. lastConfigTime is left unchanged.
	 */
	public void clear() {
		if(null!=ads){
			ads.clear();
		}
		if(null!=prePages){
			prePages.clear();
		}
	}
}
