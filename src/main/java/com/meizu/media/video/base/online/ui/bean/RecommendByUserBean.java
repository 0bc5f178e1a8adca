/*
 * Pairs a list of TemplateContentBean items with an MZRecommendInfoEntity. Both fields start null
 * and are only stored and returned; the setter keeps the caller's list reference rather than a
 * copy.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendInfoEntity;

import java.util.ArrayList;

public class RecommendByUserBean {
	private ArrayList<TemplateContentBean> blockItemList;
    private MZRecommendInfoEntity recommendInfo;

    public ArrayList<TemplateContentBean> getBlockItemList() {
        return blockItemList;
    }

    public void setBlockItemList(ArrayList<TemplateContentBean> blockItemList) {
        this.blockItemList = blockItemList;
    }


    public MZRecommendInfoEntity getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(MZRecommendInfoEntity recommendInfo) {
        this.recommendInfo = recommendInfo;
    }
}
