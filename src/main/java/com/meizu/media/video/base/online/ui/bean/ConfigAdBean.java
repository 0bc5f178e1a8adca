/*
 * Holds an ad placement: the strings adId and adType with the ints adPosition and columnId, each
 * read and written directly.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ConfigAdBean {
    private String adId;
    /**
     * adPosition and columnId are ints that read 0 until set, and setters apply no range check.
     */
    private int adPosition;
    private String adType;
    private int columnId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }
}
