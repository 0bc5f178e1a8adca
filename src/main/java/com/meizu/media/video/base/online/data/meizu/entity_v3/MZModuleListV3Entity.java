/*
 * Wraps the single list of MZModuleItemV3Entity modules that MZAlbumDataV3Entity holds as
 * otherVideoInfo. The getter returns the list itself, which is null until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZModuleListV3Entity {

    private ArrayList<MZModuleItemV3Entity> videoListData;

    public ArrayList<MZModuleItemV3Entity> getVideoListData() {
        return videoListData;
    }

    public void setVideoListData(ArrayList<MZModuleItemV3Entity> videoListData) {
        this.videoListData = videoListData;
    }
}
