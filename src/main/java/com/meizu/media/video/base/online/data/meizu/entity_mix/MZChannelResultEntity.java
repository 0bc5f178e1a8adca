/*
 * Pairs two channel column results, each an MZChannelColumnEntity wrapping a List of its own item
 * type; both stay null until their setters run.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZChannelResultEntity {
    /**
     * 播出关联
     */
    private MZChannelColumnEntity<List<MZBroadcastEntity>> broadcast;

    /** 
     * 剧集分类
     */
    private MZChannelColumnEntity<List<MZChannelCategoryEntity>> category;

    /**
     * Returns the wrapper itself, not a copy.
     */
    public MZChannelColumnEntity<List<MZBroadcastEntity>> getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZChannelColumnEntity<List<MZBroadcastEntity>> broadcast) {
        this.broadcast = broadcast;
    }

    public MZChannelColumnEntity<List<MZChannelCategoryEntity>> getCategory() {
        return category;
    }

    public void setCategory(MZChannelColumnEntity<List<MZChannelCategoryEntity>> category) {
        this.category = category;
    }
}
