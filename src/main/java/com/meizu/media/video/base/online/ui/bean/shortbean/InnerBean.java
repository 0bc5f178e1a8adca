/*
 * Holds a title, a description and an image reference as three strings that start null. The
 * accessors copy references in and out with no checks.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class InnerBean {
    private String desc;
    private String img;
    private String title;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
