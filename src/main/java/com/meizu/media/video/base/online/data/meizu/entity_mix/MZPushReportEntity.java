/*
 * Carries a push-notification report: the notification id, the report type and a device identifier
 * string. Each is stored as given, with no checks and no defaults beyond Java's 0 and null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZPushReportEntity {

    private int pushId;//通知ID
    private int reportType;//上报类型
    private String meizuImei;

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getMeizuImei() {
        return meizuImei;
    }

    public void setMeizuImei(String meizuImei) {
        this.meizuImei = meizuImei;
    }
}
