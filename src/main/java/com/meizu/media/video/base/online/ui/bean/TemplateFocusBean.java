/*
 * Holds a focus (banner) item on top of ContentItemBean: its slot position, reporting mode, column
 * report data, advertising data and raw response JSON, all set by callers through plain accessors.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;

public class TemplateFocusBean extends ContentItemBean {
    private int mPosition;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    private boolean isUpReport;   //为true时用上报列表来表示,等于false使用汇报map

    public boolean isUpReport() {
        return isUpReport;
    }

    public void setIsUpReport(boolean isUpReport) {
        this.isUpReport = isUpReport;
    }

    private ColumnReportBean columnReportBean;//栏目页上报百度汇川字段

    public ColumnReportBean getColumnReportBean() {
        return columnReportBean;
    }

    public void setColumnReportBean(ColumnReportBean columnReportBean) {
        this.columnReportBean = columnReportBean;
    }

    /**
     * Ad SDK data, kept separately from adBean; setting one does not change the other.
     */
    private AdData adData;

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    private MzAdBean adBean; //分版聚合

    public MzAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(MzAdBean adBean) {
        this.adBean = adBean;
    }

    private String rspJson;   //个性推或者是对应的广告服务器数据，放入到map中

    public String getRspJson() {
        return rspJson;
    }

    public void setRspJson(String rspJson) {
        this.rspJson = rspJson;
    }
}
