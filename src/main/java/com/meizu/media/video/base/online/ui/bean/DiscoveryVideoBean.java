/*
 * Mutable data holder for one item in a discovery video feed, either a video or an ad slot. The
 * nested Builder fills the video fields from an MZDiscoveryVideoEntity. The ad fields (mAdData,
 * mAdEntity, adBean, isAdview), the key, the seen, reported and report-sent flags, and position
 * stay at their defaults for other code to set later. Getters and setters store and return
 * references as given.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZDiscoveryVideoEntity;

public class DiscoveryVideoBean {

    private boolean isCp;// true：调cp接口，false：调用flyme接口

    private String id;//  标识

    private String title;//  标题

    private String subTitle;//  副标题

    private String imageUrl;//  图片地址

    private String icon;//  图标地址

    /**
     * An int number of seconds, copied unchanged from the entity.
     */
    private int duration;//  时长	 秒钟为单位

    /**
     * The Builder stores the value returned by changeCpSource for the MZ_MIX source type, not the
     * entity's raw source.
     */
    private String cpSource;//  cp 来源

    private String cpVid;//  cp 视频id

    private String reportUrl;// 	检测视频付费情况地址

    private String negativeFeedbackUrl;//  负反馈上报地址  点击不喜欢即上报

    private int type;//  类型, 0：本地视频

    private String url;//  播放地址， @link{type} 非0时提供

    /**
     * Filled from the entity's getRspJson() and kept as a raw string.
     */
    private String rsqJson;//  接口返回的数据

    /**
     * Two separate ad references: the advertising library's AdData and the config ad entity. The
     * Builder sets neither.
     */
    private AdData mAdData;//相关广告的数据

    private MZConfigAdEntity mAdEntity;//相关广告的数据

    private String mKey;

    private boolean mSeenFlag;

    /**
     * This public field is also reached through isUpReport() and setIsUpReport(), so both paths
     * share one flag. It is false when a bean is built.
     */
    public boolean isUpReport = false;//是否上报了广告

    private boolean isAdview; //true：广告视图

    private boolean isReport;//查询是否被举报

    private MzAdBean adBean;//flyme通用的广告特出字段


    /**
     * 位置信息，用来判断第几个显示 cp 广告
     */
    public int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCp() {
        return isCp;
    }

    public void setCp(boolean isCp) {
        this.isCp = isCp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getCpSource() {
        return cpSource;
    }

    public void setCpSource(String cpSource) {
        this.cpSource = cpSource;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public String getNegativeFeedbackUrl() {
        return negativeFeedbackUrl;
    }

    public void setNegativeFeedbackUrl(String negativeFeedbackUrl) {
        this.negativeFeedbackUrl = negativeFeedbackUrl;
    }

    public String getRsqJson() {
        return rsqJson;
    }

    public void setRsqJson(String rsqJson) {
        this.rsqJson = rsqJson;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public boolean isSeenFlag() {
        return mSeenFlag;
    }

    public void setSeenFlag(boolean seenFlag) {
        this.mSeenFlag = seenFlag;
    }

    public boolean isUpReport() {
        return isUpReport;
    }

    public void setIsUpReport(boolean isUpReport) {
        this.isUpReport = isUpReport;
    }

    public void setAdview(boolean adview) {
        isAdview = adview;
    }

    public boolean isAdview() {
        return isAdview;
    }

    public MzAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(MzAdBean adBean) {
        this.adBean = adBean;
    }

    public AdData getmAdData() {
        return mAdData;
    }

    public void setmAdData(AdData mAdData) {
        this.mAdData = mAdData;
    }

    public MZConfigAdEntity getmAdEntity() {
        return mAdEntity;
    }

    public void setmAdEntity(MZConfigAdEntity mAdEntity) {
        this.mAdEntity = mAdEntity;
    }

    public boolean isReport() {
        return isReport;
    }

    public void setReport(boolean isReport) {
        this.isReport = isReport;
    }

    public static class Builder {

		/**
		 * Returns null for a null entity, so callers must check the result. Otherwise it makes a
		 * new bean and copies each entity field one-to-one, except cpSource, which is mapped
		 * through changeCpSource. For example, an entity with isCp true, duration 120 and type 0
		 * gives a bean with isCp() true, getDuration() 120 and getType() 0. isAdview(), isReport()
		 * and getAdBean() stay false, false and null.
		 */
		public DiscoveryVideoBean build(MZDiscoveryVideoEntity videoEntity) {
			if(videoEntity == null){
				return null;
			}
			DiscoveryVideoBean bean = new DiscoveryVideoBean();
			bean.setCp(videoEntity.isCp());
			bean.setCpSource(ConstantBusiness.CpSourceContant.changeCpSource(RequestManagerBusiness.SourceType.MZ_MIX,videoEntity.getCpSource()));
			bean.setCpVid(videoEntity.getCpVid());
			bean.setDuration(videoEntity.getDuration());
			bean.setIcon(videoEntity.getIcon());
			bean.setId(videoEntity.getId());
			bean.setImageUrl(videoEntity.getImageUrl());
			bean.setNegativeFeedbackUrl(videoEntity.getNegativeFeedbackUrl());
			bean.setReportUrl(videoEntity.getReportUrl());
			bean.setSubTitle(videoEntity.getSubTitle());
			bean.setTitle(videoEntity.getTitle());
			bean.setType(videoEntity.getType());
			bean.setUrl(videoEntity.getUrl());
			bean.setRsqJson(videoEntity.getRspJson());
			return bean;
		}
	}


}
