/*
 * Pairs a cId with a cName, both plain strings that stay null until set; neither is validated or
 * converted.
 */
package com.meizu.media.video.base.online.ui.bean;

public class SearchResultTypeBean {
    private String cId;
    private String cName;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }
}
