/*
 * Describes one block of a recommendation page: its name, ad flag and module id, two RelatedBean
 * objects, two TemplateContentBean lists with a hasChangeData flag, a theme and guide links.
 * Values are only stored and returned. The one piece of logic, ifHasSpecialCategoryType, checks
 * whether either RelatedBean carries a given category type.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.utilslibrary.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class RecommendBlockBean {
    private String blockName = "";
    private boolean isAd;
    private long moduleId;
    private RelatedBean relatedObj = null;
    private RelatedBean relatedFootObj = null;
    /**
     * Both item lists stay null until set, so readers must null-check them before iterating.
     * hasChangeData defaults to false and is set independently of changeItemList.
     */
    private ArrayList<TemplateContentBean> blockItemList = null;
    private ArrayList<TemplateContentBean> changeItemList = null;
    private boolean hasChangeData = false;
    private ColumnThemeBean theme;
    private List<GuideLinkBean> guideLinks;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
    

    public boolean isAd() {
		return isAd;
	}

	public void setIsAd(boolean isAd) {
		this.isAd = isAd;
	}

	public RelatedBean getRelatedObj() {
        return relatedObj;
    }

    public void setRelatedObj(RelatedBean relatedObj) {
        this.relatedObj = relatedObj;
    }

    public RelatedBean getRelatedFootObj() {
        return relatedFootObj;
    }

    public void setRelatedFootObj(RelatedBean relatedFootObj) {
        this.relatedFootObj = relatedFootObj;
    }

    public ArrayList<TemplateContentBean> getBlockItemList() {
        return blockItemList;
    }

    public void setBlockItemList(ArrayList<TemplateContentBean> blockItemList) {
        this.blockItemList = blockItemList;
    }

    public ArrayList<TemplateContentBean> getChangeItemList() {
        return changeItemList;
    }

    public void setChangeItemList(ArrayList<TemplateContentBean> changeItemList) {
        this.changeItemList = changeItemList;
    }
    
    public boolean isHasChangeData() {
        return hasChangeData;
    }

    public void setHasChangeData(boolean hasChangeData) {
        this.hasChangeData = hasChangeData;
    }
   
	public ColumnThemeBean getTheme() {
		return theme;
	}

	public void setTheme(ColumnThemeBean theme) {
		this.theme = theme;
	}

	public List<GuideLinkBean> getGuideLinks() {
		return guideLinks;
	}

	public void setGuideLinks(List<GuideLinkBean> guideLinks) {
		this.guideLinks = guideLinks;
	}

	public long getModuleId() {
		return moduleId;
	}

	public void setModuleId(long moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * Checks relatedObj first and falls back to relatedFootObj only when the first does not match;
	 * a null object is skipped rather than dereferenced. For example, with relatedObj null and
	 * relatedFootObj of type "x", passing "x" returns true, and with both null the result is
	 * false.
	 */
	public boolean ifHasSpecialCategoryType(String categoryType){
		boolean ifHasSpecial = false;
		// Both sides are cast to CharSequence and compared by content through
		// StringUtils2.contentEquals.
		if(null != relatedObj && StringUtils2.contentEquals((CharSequence) relatedObj.getcCategoryType(),(CharSequence) categoryType)){
			ifHasSpecial = true;
		}else if(null != relatedFootObj && StringUtils2.contentEquals((CharSequence) relatedFootObj.getcCategoryType(),(CharSequence) categoryType)){
			ifHasSpecial = true;
		}
		
		return ifHasSpecial;
	}
}
