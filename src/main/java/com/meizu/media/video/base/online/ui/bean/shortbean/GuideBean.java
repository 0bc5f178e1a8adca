/*
 * Three independent values with get/set pairs: data type, whether to show, and guide type. Nothing
 * checks or links them, and they default to 0 or false.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class GuideBean {

    private int dataType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    private boolean isNeedShow;

    public void setNeedShow(boolean isNeedShow) {
        this.isNeedShow = isNeedShow;
    }

    public boolean isNeedShow() {
        return isNeedShow;
    }

    private int guideType;

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public int getGuideType() {
        return guideType;
    }
}
