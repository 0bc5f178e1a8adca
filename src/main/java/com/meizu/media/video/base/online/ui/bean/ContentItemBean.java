/*
 * Mutable data holder for one content entry. It carries ids, behaviour and type codes, title,
 * image and link URLs, a scheme URL, an open-mode flag, a trial play list, a channel id and tabs,
 * a VIP flag and a stat column id. Every field has a plain getter and setter except isProxyId,
 * which is a public field. GuideLinkBean extends this class.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class ContentItemBean {
	/**
	 * Public field with no accessor, read and written directly; false until assigned.
	 */
	public boolean isProxyId;//代理性id
	
	/**
	 * Behaviour, media type and category codes are kept as strings, so callers must compare them
	 * with string values, not integers. GuideLinkBean, for example, sets the behaviour to "2".
	 */
	private String cAid,						// 专辑id
					cVid,						// 视频id
					cBehavior,					// 用户行为类型  	后台下发的的 0:视频专辑；1:综艺；2:URL；9:新闻页；10:列表
					cMediaType,					// 视频类型	后台下发的的 0:热点;1:探索;2:喜剧;3:娱乐；4：电影；5： 首播剧;6:热血;7:欧美）
					cCategoryType,				// 首页轮播所属模块	后台下发的的（1:精选.关注;
												// 2:视频;3:展览;4:探索;5:明星;6:自制;7:喜剧;8:新闻;9:娱乐;10:独家;11:电视剧;12:电影;13:动漫;14:YouTube视频）
					cTitle,						// 标题
					cImageUrl,					// 浏览图地址
					cUrl,						// url地址
					activeViewUrl,				// 活动列表的url
					subTitle;					// 订阅状态

	private String schemalUrl;							// schemal地址
	
	/**
	 * Left at 0 when never set, which is neither of the two listed values.
	 */
	private int urlOpenFlag;					// 1,内部网页浏览器打开;2,外部浏览器打开
	
	/**
	 * The getter returns the stored list itself, not a copy, so a caller's edits change this bean.
	 * The field is null until set.
	 */
	private ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList;//试播地址
	
	private boolean isNeedFlymeParam;//如果是true，则需要加入f=flyme参数
	
	private boolean needHideBar;//在浏览器页面需要隐藏底部Tab栏，把需要隐藏的标志位设置为true
	
	private String cChannelCategoryId;			//频道id
	
	/**
	 * Also stored and returned by reference, and null until set.
	 */
	private ArrayList<ChannelTabBean> cChannelTabBean; //频道导航
	
	private boolean isVip;
	
	/**
	 * Kept as an opaque string; nothing in this class parses it.
	 */
	private String columnId;					// 栏目id 上报统计

	private String cpUserChannelId;	//　视频namespace id

	public String getcAid() {
		return cAid;
	}

	public void setcAid(String cAid) {
		this.cAid = cAid;
	}

	public String getcVid() {
		return cVid;
	}

	public void setcVid(String cVid) {
		this.cVid = cVid;
	}

	public String getcBehavior() {
		return cBehavior;
	}

	public void setcBehavior(String cBehavior) {
		this.cBehavior = cBehavior;
	}

	public String getcMediaType() {
		return cMediaType;
	}

	public void setcMediaType(String cMediaType) {
		this.cMediaType = cMediaType;
	}

	public String getcCategoryType() {
		return cCategoryType;
	}

	public void setcCategoryType(String cCategoryType) {
		this.cCategoryType = cCategoryType;
	}

	public String getcTitle() {
		return cTitle;
	}

	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}

	public String getcImageUrl() {
		return cImageUrl;
	}

	public void setcImageUrl(String cImageUrl) {
		this.cImageUrl = cImageUrl;
	}

	public String getcUrl() {
		return cUrl;
	}

	public void setcUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> getPlayList() {
		return playList;
	}

	public void setPlayList(ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList) {
		this.playList = playList;
	}

	public boolean isNeedFlymeParam() {
		return isNeedFlymeParam;
	}

	public void setIsNeedFlymeParam(boolean isNeedFlymeParam) {
		this.isNeedFlymeParam = isNeedFlymeParam;
	}

	public boolean isNeedHideBar() {
		return needHideBar;
	}

	public void setNeedHideBar(boolean needHideBar) {
		this.needHideBar = needHideBar;
	}

	public String getcChannelCategoryId() {
		return cChannelCategoryId;
	}

	public void setcChannelCategoryId(String cChannelCategoryId) {
		this.cChannelCategoryId = cChannelCategoryId;
	}

	public ArrayList<ChannelTabBean> getcChannelTabBean() {
		return cChannelTabBean;
	}

	public void setcChannelTabBean(ArrayList<ChannelTabBean> cChannelTabBean) {
		this.cChannelTabBean = cChannelTabBean;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getSchemalUrl() {
		return schemalUrl;
	}

	public void setSchemalUrl(String schemalUrl) {
		this.schemalUrl = schemalUrl;
	}

	public int getUrlOpenFlag() {
		return urlOpenFlag;
	}

	public void setUrlOpenFlag(int urlOpenFlag) {
		this.urlOpenFlag = urlOpenFlag;
	}

	public String getActiveViewUrl() {
		return activeViewUrl;
	}

	public void setActiveViewUrl(String activeViewUrl) {
		this.activeViewUrl = activeViewUrl;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getCpUserChannelId() {
		return cpUserChannelId;
	}

	public void setCpUserChannelId(String cpUserChannelId) {
		this.cpUserChannelId = cpUserChannelId;
	}
}
