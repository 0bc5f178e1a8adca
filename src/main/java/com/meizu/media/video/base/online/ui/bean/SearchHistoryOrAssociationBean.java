/*
 * Represents one row of the search history or suggestion list. A row is either typed search text
 * or an ad slot carrying ad data, a config entity and a reported flag. equals compares text rows
 * and ad rows by different rules.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;

public class SearchHistoryOrAssociationBean {
    private String searchContent;
    private MzAdBean adBean;

    private AdData mAdData;
    private MZConfigAdEntity mAdEntity;
    private boolean isReport;
    private int order;//0代表搜索内容，大于0代表广告位置排序

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public MzAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(MzAdBean adBean) {
        this.adBean = adBean;
    }

    public AdData getmAdData() {
        return mAdData;
    }

    public void setmAdData(AdData mAdData) {
        this.mAdData = mAdData;
    }

    public MZConfigAdEntity getmAdEntity() {
        return mAdEntity;
    }

    public void setmAdEntity(MZConfigAdEntity mAdEntity) {
        this.mAdEntity = mAdEntity;
    }

    public boolean isReport() {
        return isReport;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isContentEquals = false;
        boolean isAdEquals = false;
        if(obj instanceof SearchHistoryOrAssociationBean){
            // Only this row's adBean is checked here, so a text row equals another row with the
            // same text even if that other row carries an ad.
            if(adBean == null && StringUtils2.contentEquals(searchContent, ((SearchHistoryOrAssociationBean)obj).searchContent)){
                isContentEquals = true;
            }
            if(adBean != null && ((SearchHistoryOrAssociationBean)obj).adBean != null && adBean.equals(((SearchHistoryOrAssociationBean)obj).adBean)){
                isAdEquals = true;
            }
            if(isAdEquals || isContentEquals){
                return true;
            }
            return false;
        }
        return super.equals(obj);
    }
}
