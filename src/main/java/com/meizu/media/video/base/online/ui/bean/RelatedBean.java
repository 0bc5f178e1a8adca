/*
 * Carries a single cCategoryType string that stays null until set and is never checked.
 */
package com.meizu.media.video.base.online.ui.bean;

public class RelatedBean {
    private String cCategoryType;

    public String getcCategoryType() {
        return cCategoryType;
    }

    public void setcCategoryType(String cCategoryType) {
        this.cCategoryType = cCategoryType;
    }
}
