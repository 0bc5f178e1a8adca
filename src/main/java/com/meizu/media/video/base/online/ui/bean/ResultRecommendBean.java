/*
 * Collects what one recommendation page load produces: focus images, blocks, module and navigation
 * extensions, channel labels, source info and flags. The constructor creates every list empty, so
 * callers can add to them without null checks. ifHasData decides whether the page has anything to
 * show. checkModuleIdValid rejects repeated module IDs within one load until clear() wipes that
 * record.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.RequestManagerBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐数据获取的结果
 */
public class ResultRecommendBean {
	//状态
	public DataStatusBean mStatus;
	//焦点图区域列表
	public ArrayList<TemplateFocusBean> mFocusList;
	public ArrayList<RecommendBlockBean> mBlockList;

    public String pageContext;
	//module子板块
	public ArrayList<TemplateExtensionBean> mExtension;
    //九宫格子后面的子板块
	public ArrayList<TemplateExtensionBean> mNav;
	//热播top推荐部分
	public TemplateBroadcastBean mBroadcast;
	//如果推荐的部分有频道跳转标签，这里为存储对象；
	public List<ChannelJumpLabelBean> mChannelLabelList;

	//访问地址
	public String mDataUrl;
	public RequestManagerBusiness.SourceType mSourceType;
	
	public boolean supportMediaActivity;
	public boolean needChannelIndexTop;
	//为最后一个，无更多了
    public boolean end;

	public ResultRecommendBean() {

		mFocusList = new ArrayList<TemplateFocusBean>();
		mExtension = new ArrayList<TemplateExtensionBean>();
        mNav = new ArrayList<TemplateExtensionBean>();
        mBlockList = new ArrayList<RecommendBlockBean>();

        mChannelLabelList = new ArrayList<ChannelJumpLabelBean>();

        supportMediaActivity = false;
        needChannelIndexTop = false;

	}

	/**
	 * Prepares the same object for a reload: lists are emptied in place, source info is dropped,
	 * and the module-ID record is reset so IDs count as new again; mChannelLabelList, mBroadcast,
	 * pageContext, needChannelIndexTop and end are not touched.
	 */
	public void clear(){
        if (null != mFocusList) {
            mFocusList.clear();
        }
        if(null != mExtension){
        	mExtension.clear();
        }
        if(null != mNav){
            mNav.clear();
        }
        if(null != mBlockList){
        	mBlockList.clear();
        }
        supportMediaActivity = false;

        if(null != mStatus){
        	mStatus.clear();
        }
        mDataUrl = null;
        mSourceType = null;
        
        moduleIdList.clear();
        
	}

	/**
	 * True as soon as any one of the four lists has an entry; channel labels and mBroadcast do not
	 * count.
	 */
	public boolean ifHasData() {
		boolean ifhas = false;
		if (null != mFocusList && mFocusList.size() > 0) {
			ifhas = true;
		}
		if (!ifhas && null != mExtension && mExtension.size() >0) {
			ifhas = true;
		}
		if (!ifhas && null != mNav && mNav.size() >0) {
			ifhas = true;
		}
		if (!ifhas && null != mBlockList && mBlockList.size() > 0) {
			ifhas = true;
		}
		return ifhas;
	}
	
	/**
	 * moduleID的去重，重复出现的非0 ID视为无效
	 */
	private ArrayList<Long> moduleIdList = new ArrayList<Long>();
	/**
	 * Example: 0 passes every time; 42 passes once and is recorded, and a second 42 fails until
	 * clear().
	 */
	public boolean checkModuleIdValid(long module_id){
		boolean valid = false;
		if(0 == module_id){
			valid = true;
		}else if(!moduleIdList.contains(module_id)){
			moduleIdList.add(module_id);
			valid = true;
		}else{
			valid = false;
		}
		
		return valid;
	}
}
