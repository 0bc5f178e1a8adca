/*
 * A holder of column report values with public fields only; the strings start null and both flags
 * start false.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ColumnReportBean {

    public String columnName;
    public String recom_id;
    public String recom_type;
    public String positionStr;
    public String activityContent;

    public String title;
    public boolean isBannerClick;
    public boolean isUpReport;

}
