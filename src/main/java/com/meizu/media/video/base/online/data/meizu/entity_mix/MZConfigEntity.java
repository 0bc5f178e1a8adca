/*
 * Holds a fetched configuration: the ad slot list, the pages to preload, the time of the last
 * fetch, an ad white list and a caching flag. Each is exposed through a plain getter and setter
 * with no checks.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZConfigEntity {
    /**
     * Entries compare by type, position and column only, so list lookups such as contains ignore
     * adId.
     */
    private List<MZConfigAdEntity> ads;
    private List<String> prePages; // 预加载页面
    private long lastConfigTime; // 上次获取数据的时间
    private List<String> adWhiteList;
    private boolean needCached;

    public boolean isNeedCached() {
        return needCached;
    }

    public void setNeedCached(boolean needCached) {
        this.needCached = needCached;
    }

    public List<MZConfigAdEntity> getAds() {
        return ads;
    }

    public void setAds(List<MZConfigAdEntity> ads) {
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

    public List<String> getAdWhiteList() {
        return adWhiteList;
    }

    public void setAdWhiteList(List<String> adWhiteList) {
        this.adWhiteList = adWhiteList;
    }
}
