/*
 * One titled module of videos inside MZModuleListV3Entity: a title, an ArrayList of
 * MZVideoV3Entity and an OpenTypeEnum. Each is null until set and is returned as stored.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

import java.util.ArrayList;

public class MZModuleItemV3Entity {

    private String title;
    private ArrayList<MZVideoV3Entity> videoList;
    /**
     * Stored next to the list but never read by this class, so any open behaviour it selects
     * belongs to the caller.
     */
    private MZConstantEnumEntity.OpenTypeEnum openType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<MZVideoV3Entity> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<MZVideoV3Entity> videoList) {
        this.videoList = videoList;
    }

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }
}
