/*
 * Same shape as MZRecommendDataListEntity but typed to the base MZSimpleDataEntity, so the list
 * can hold plain items as well as MZRecSimpleDataYouku ones. dataList starts null rather than
 * empty.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZRecommendUserEntity{
    private List<MZSimpleDataEntity> dataList = null;
    private MZRecommendInfoEntity recommendInfo;

    public List<MZSimpleDataEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZSimpleDataEntity> dataList) {
        this.dataList = dataList;
    }

    public MZRecommendInfoEntity getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(MZRecommendInfoEntity recommendInfo) {
        this.recommendInfo = recommendInfo;
    }
}
