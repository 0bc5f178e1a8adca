/*
 * Describes one channel: id, title, type, image URL, category id, source type string, a tab switch
 * with its list of ChannelTabBean, and a position. Fields are filled through setters. equals
 * compares only the six string fields, so two beans with matching strings are equal even when
 * their tabs or positions differ.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;

/**
 * 全部频道内容
 */
public class ChannelBean {

    /**
     * The string fields start as empty strings rather than null, except cSourceTypeStr, which
     * starts null.
     */
    private String cId = "";
    private String cTitle = ""; //频道名称
    private String cType = "";
    private String cImageUrl = ""; //频道图片链接
    private String categoryId = "";
    private String cSourceTypeStr = null;

    private boolean cIsUseTab = true; //频道是否使用tab 默认使用
    /**
     * Null until setcTabs runs; the getter hands back the stored list itself, so changes made
     * through it show up in this bean.
     */
    private ArrayList<ChannelTabBean> cTabs;
    private int position; //标记频道位置

    /**
     * pageName and utPageName are public fields with no accessors, read and written directly; they
     * start null.
     */
    public String pageName;
    public String utPageName;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcTitle() {
        return cTitle;
    }

    public void setcTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcImageUrl() {
        return cImageUrl;
    }

    public void setcImageUrl(String cImageUrl) {
        this.cImageUrl = cImageUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getcSourceTypeStr() {
        return cSourceTypeStr;
    }

    public void setcSourceTypeStr(String cSourceTypeStr) {
        this.cSourceTypeStr = cSourceTypeStr;
    }

    public boolean iscIsUseTab() {
        return cIsUseTab;
    }

    public void setcIsUseTab(boolean cIsUseTab) {
        this.cIsUseTab = cIsUseTab;
    }

    public ArrayList<ChannelTabBean> getcTabs() {
        return cTabs;
    }

    public void setcTabs(ArrayList<ChannelTabBean> cTabs) {
        this.cTabs = cTabs;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o instanceof ChannelBean == false) {
            return false;
        }
        ChannelBean other = (ChannelBean) o;
        // Equality fails at the first of the six string pairs that CommonUtil.isSameString
        // rejects. cIsUseTab, cTabs, position, pageName and utPageName never take part, so beans
        // at positions 0 and 5 with the same strings are equal.
        if (!CommonUtil.isSameString(getcId(), other.getcId())
                || !CommonUtil.isSameString(getCategoryId(), other.getCategoryId())
                || !CommonUtil.isSameString(getcSourceTypeStr(), other.getcSourceTypeStr())
                || !CommonUtil.isSameString(getcType(), other.getcType())
                || !CommonUtil.isSameString(getcTitle(), other.getcTitle())
                || !CommonUtil.isSameString(getcImageUrl(), other.getcImageUrl())) {
            return false;
        }
        return true;
    }

}
