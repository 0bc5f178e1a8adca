/*
 * Describes the activity entry that MZAlbumDataV3Entity holds as detailActivityData: a title, an
 * icon, an int open type, a schema, an h5Url and a text. Its only derived member decides whether
 * to show the entry as an image, based on whether imageIcon is empty.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.utilslibrary.StringUtils2;

public class MZDetailActivityV3Entity {

    private String activityTitle;
    private String imageIcon;
    /**
     * Reads 0 until set; no code here uses it to choose between schema and h5Url.
     */
    private int activityOpenType;
    private String schema;
    private String h5Url;
    private String activityDataText;

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public int getActivityOpenType() {
        return activityOpenType;
    }

    public void setActivityOpenType(int activityOpenType) {
        this.activityOpenType = activityOpenType;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getActivityDataText() {
        return activityDataText;
    }

    public void setActivityDataText(String activityDataText) {
        this.activityDataText = activityDataText;
    }

    /**
     * Computed on every call from the current imageIcon through StringUtils2.isEmpty, with no
     * stored flag, so a later setImageIcon changes the answer. activityTitle and activityDataText
     * play no part in this decision.
     */
    public boolean isShowAsImage() {
        return !StringUtils2.isEmpty((CharSequence) imageIcon);
    }
}
