/*
 * Holds a list of MZSimpleDataEntity items with a totalCount that is set separately. Because of
 * that, totalCount does not follow the list's size, and the list stays null until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZSimpleDataListEntity {
    private List<MZSimpleDataEntity> dataList;
    private int totalCount;

    public List<MZSimpleDataEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZSimpleDataEntity> dataList) {
        this.dataList = dataList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
