/*
 * Holds one list of simple data entries together with one recommendation info object; both fields
 * are stored and returned as the caller's own references and stay null until their setters are
 * called.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendInfoEntity;

import java.util.List;

/**
 * 推荐用户列表及推荐信息
 * **/
public class MZRecommendUserV3Entity {
	
	private List<MZSimpleDataV3Entity> dataList;

	private MZRecommendInfoEntity recommendInfo;
	
	public List<MZSimpleDataV3Entity> getDataList() {
		return dataList;
	}

	public void setDataList(List<MZSimpleDataV3Entity> dataList) {
		this.dataList = dataList;
	}

	public MZRecommendInfoEntity getRecommendInfo() {
		return recommendInfo;
	}

	public void setRecommendInfo(MZRecommendInfoEntity recommendInfo) {
		this.recommendInfo = recommendInfo;
	}

	
	
	
}
