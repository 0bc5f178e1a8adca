/*
 * A cache record holding a TemplateExtensionBean list, the time it was cached and the app version
 * it was cached under. The class only holds these values and makes no freshness or version check
 * itself.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class RecommendNavCacheBean {
	private long lastTime;//缓存时间
	private ArrayList<TemplateExtensionBean> nav;//缓存的数据
    private String appVer;//缓存数据从哪个版本开始的

	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public ArrayList<TemplateExtensionBean> getNav() {
		return nav;
	}
	public void setNav(ArrayList<TemplateExtensionBean> nav) {
		this.nav = nav;
	}
    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }


}
