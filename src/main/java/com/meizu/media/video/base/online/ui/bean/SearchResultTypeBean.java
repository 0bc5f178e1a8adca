package com.meizu.media.video.base.online.ui.bean;

public class SearchResultTypeBean {
    private String cId;
    private String cName;

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }
}
