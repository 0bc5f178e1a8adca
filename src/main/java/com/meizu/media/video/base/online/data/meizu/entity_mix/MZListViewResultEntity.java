/*
 * Models a list-view page result as typed sections. Banners, navigation entries and extensions
 * each arrive as one MZMultiResultEntity wrapping a list, while data holds any number of such
 * sections of MZSimpleDataEntity. Channel jump labels, a broadcast entry and two page flags sit
 * alongside them. Everything is reached through plain accessors with no copying or checks.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZListViewResultEntity {
	private MZMultiResultEntity<List<MZBannerDataEntity>> banners;
	private MZMultiResultEntity<List<MZNavEntity>> nav;
	private MZMultiResultEntity<List<MZExtendEntity>> extension = null;
	/**
	 * Each element is a separate section with its own order, type and title from
	 * MZMultiResultEntity.
	 */
	private List<MZMultiResultEntity<List<MZSimpleDataEntity>>> data = null;
	/**
	 * Defaults to true, so a result that never calls the setter keeps media activity support on;
	 * needChannelIndexTop likewise defaults to false.
	 */
	private boolean supportMediaActivity = true;
	private boolean needChannelIndexTop = false;
	private List<MZChannelJumpLabelEntity> channelJumpLabelItemList;
	
	private MZBroadcastEntity broadcast;


	public MZMultiResultEntity<List<MZBannerDataEntity>> getBanners() {
		return banners;
	}

	public void setBanners(MZMultiResultEntity<List<MZBannerDataEntity>> banners) {
		this.banners = banners;
	}

	public MZMultiResultEntity<List<MZExtendEntity>> getExtension() {
		return extension;
	}

	public void setExtension(MZMultiResultEntity<List<MZExtendEntity>> extension) {
		this.extension = extension;
	}

	public List<MZMultiResultEntity<List<MZSimpleDataEntity>>> getData() {
		return data;
	}

	public void setData(
			List<MZMultiResultEntity<List<MZSimpleDataEntity>>> data) {
		this.data = data;
	}

	public MZMultiResultEntity<List<MZNavEntity>> getNav() {
		return nav;
	}

	public void setNav(MZMultiResultEntity<List<MZNavEntity>> nav) {
		this.nav = nav;
	}

	public boolean isSupportMediaActivity() {
		return supportMediaActivity;
	}

	public void setSupportMediaActivity(boolean supportMediaActivity) {
		this.supportMediaActivity = supportMediaActivity;
	}

	public MZBroadcastEntity getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(MZBroadcastEntity broadcast) {
		this.broadcast = broadcast;
	}

	public boolean isNeedChannelIndexTop() {
		return needChannelIndexTop;
	}

	public void setNeedChannelIndexTop(boolean needChannelIndexTop) {
		this.needChannelIndexTop = needChannelIndexTop;
	}

	public List<MZChannelJumpLabelEntity> getChannelJumpLabelItemList() {
		return channelJumpLabelItemList;
	}

	public void setChannelJumpLabelItemList(List<MZChannelJumpLabelEntity> entities) {
		this.channelJumpLabelItemList = entities;
	}
}
