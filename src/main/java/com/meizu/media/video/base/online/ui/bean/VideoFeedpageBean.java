/*
 * Holds one feed-page video item for the UI. It carries content fields such as title, image,
 * duration, CP source and report URLs, plus mutable state such as the play, seen and report flags
 * and optional ad payloads. Builder.build turns an MZVideoFeedpageEntity into a bean by copying
 * the content fields and mapping the CP source. It leaves the state flags, key, position and ad
 * objects at their defaults, for callers to set later through the setters.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoFeedpageEntity;

public class VideoFeedpageBean {
	private String image, title, subtitle, id;
	/**
	 * Public and without accessors, so callers read and write it directly; Builder never sets it,
	 * so it stays 0 until assigned.
	 */
	public int position;
	private int duration,type;
	private String icon,cpSource,cpVid,reportUrl,negativeFeedbackUrl;
	private boolean isCp,isReport;
	private String url;
	// 兴趣上报
	public boolean isUpReport=false;
	private boolean isNeedPlay = false;
    // 标识是否已经看过的字段
	private boolean mSeenFlag;

	/**
	 * Not filled by Builder, so it is null until setKey is called.
	 */
	private String mKey;

	/**
	 * Filled by Builder from the entity's getRspJson value.
	 */
	private String rsqJson;

	//本地广告实体

	private AdData mAdData;

	/**
	 * mAdData, mAdEntity, isAdview and adBean are set independently; nothing here keeps them
	 * consistent with each other or with type.
	 */
	private MZConfigAdEntity mAdEntity;
	// 是否为广告网盟广告
	private boolean isAdview;

	private MzAdBean adBean;

	public boolean isNeedPlay() {
		return isNeedPlay;
	}

	public void setNeedPlay(boolean needPlay) {
		this.isNeedPlay = needPlay;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subtitle;
	}

	public void setSubTitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return image;
	}

	public void setImageUrl(String image) {
		this.image = image;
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
		this.isAdview = adview;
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

	/**
	 * Keeps no state, so one instance can convert any number of entities.
	 */
	public static class Builder {
		public VideoFeedpageBean build(MZVideoFeedpageEntity entity){
			// A null entity yields null rather than an empty bean, so callers must null-check the
			// result.
			if(entity==null) return null;
			VideoFeedpageBean bean=new VideoFeedpageBean();
			bean.setCp(entity.isCp());
			// The raw CP source is mapped through changeCpSource with SourceType.MZ_MIX, so the
			// bean holds the mapped value rather than the entity's own string.
			bean.setCpSource(ConstantBusiness.CpSourceContant.changeCpSource(RequestManagerBusiness.SourceType.MZ_MIX, entity.getCpSource()));
			bean.setCpVid(entity.getCpVid());
			bean.setDuration(entity.getDuration());
			bean.setIcon(entity.getIcon());
			bean.setId(entity.getId());
			bean.setImageUrl(entity.getImageUrl());
			bean.setNegativeFeedbackUrl(entity.getNegativeFeedbackUrl());
			bean.setReportUrl(entity.getReportUrl());
			bean.setSubTitle(entity.getSubTitle());
			bean.setTitle(entity.getTitle());
			bean.setType(entity.getType());
			bean.setUrl(entity.getUrl());
			bean.setRsqJson(entity.getRspJson());

			return bean;
		}
	}
}
