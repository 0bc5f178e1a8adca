package com.meizu.media.video.base.online.ui.bean;

public class RelatedBean {
    private String cCategoryType;

    public String getCCategoryType() {
        return cCategoryType;
    }

    public void setCCategoryType(String cCategoryType) {
        this.cCategoryType = cCategoryType;
    }
}
