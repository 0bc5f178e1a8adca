/*
 * Pairs two channel columns, each an MZChannelColumnEntity wrapping a List: one of
 * MZBroadcastV3Entity items and one of MZChannelCategoryV3Entity items. Both are null until set,
 * and the getters return the stored wrappers.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelColumnEntity;

import java.util.List;

public class MZChannelResultV3Entity {
    private MZChannelColumnEntity<List<MZBroadcastV3Entity>> broadcast;
    private MZChannelColumnEntity<List<MZChannelCategoryV3Entity>> category;

    public MZChannelColumnEntity<List<MZBroadcastV3Entity>> getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZChannelColumnEntity<List<MZBroadcastV3Entity>> broadcast) {
        this.broadcast = broadcast;
    }

    public MZChannelColumnEntity<List<MZChannelCategoryV3Entity>> getCategory() {
        return category;
    }

    public void setCategory(MZChannelColumnEntity<List<MZChannelCategoryV3Entity>> category) {
        this.category = category;
    }
}
