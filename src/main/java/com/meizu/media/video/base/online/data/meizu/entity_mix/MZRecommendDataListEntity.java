/*
 * Groups recommended items with the recommendation info that came with them. dataList starts null,
 * not empty, so callers must null-check it before iterating.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZRecommendDataListEntity {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    MZRecommendInfoEntity recommendInfo;
    private List<MZRecSimpleDataYouku> dataList = null;

    public MZRecommendInfoEntity getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(MZRecommendInfoEntity recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public List<MZRecSimpleDataYouku> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZRecSimpleDataYouku> dataList) {
        this.dataList = dataList;
    }
}
