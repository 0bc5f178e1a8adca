/*
 * Collects what one album detail result carries: identifiers and titles, state flags, an optional
 * activity block, and nested entities for the introduction, video info, album info, the feature
 * and recommend lists and further video modules. Each field goes in and out through its own setter
 * and getter, with no validation and nothing computed, so the object is only as complete as the
 * code that filled it. The list and nested-entity getters return the stored references, so callers
 * share those objects with this one.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

import java.util.ArrayList;

public class MZAlbumDataV3Entity {

    /**
     * aid and vid are kept as Strings while cid is an int; none of the three is checked or parsed
     * here.
     */
    private String aid;
    private String vid;
    private int cid;
    private String title;
    private String subTitle;
    /**
     * Reads false until setDownload is called; the same false default applies to isCollected,
     * isSubscribe, isVip and detailActivityFlag.
     */
    private boolean isDownload;
    /**
     * null until set; no default enum constant is chosen here.
     */
    private MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum;
    private boolean isCollected;
    private boolean isSubscribe;
    private boolean isVip;
    /**
     * The flag and detailActivityData are stored independently, so setting one does not set the
     * other. The flag can therefore be true while the data is still null, and a caller using the
     * data should check it.
     */
    private boolean detailActivityFlag;
    private MZDetailActivityV3Entity detailActivityData;
    /**
     * Kept apart from title; setting either one leaves the other unchanged.
     */
    private String videoTitle;
    private int pariseCount;

    private MZDetailIntroV3Entity introduction;
    private MZVideoInfoV3Entity videoInfo;
    /**
     * Points to an MZAlbumInfoV3Entity, which carries its own album list plus dataKey, isAllData
     * and pageContext paging fields.
     */
    private MZAlbumInfoV3Entity albumInfo;
    /**
     * featureList holds MZVideoV3Entity items, but recommendList below holds MZAlbumV3Entity
     * items, so the two lists cannot be swapped or merged without converting between those types.
     */
    private ArrayList<MZVideoV3Entity> featureList;
    private ArrayList<MZAlbumV3Entity> recommendList;
    /**
     * Reached as otherVideoInfo, then videoListData, then each MZModuleItemV3Entity, then its
     * videoList, giving further groups of MZVideoV3Entity items alongside featureList.
     */
    private MZModuleListV3Entity otherVideoInfo;
    private String subDescription;
    private String columnId;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isDownload() {
        return isDownload;
    }

    /**
     * The parameter is named download rather than isDownload, so the bare name on the left
     * resolves to the field. Renaming the parameter to isDownload would turn this into a
     * self-assignment that leaves the field unchanged; setCollected, setSubscribe and setVip
     * follow the same rule.
     */
    public void setDownload(boolean download) {
        isDownload = download;
    }

    public MZConstantEnumEntity.VideoShowTypeEnum getVideoShowTypeEnum() {
        return videoShowTypeEnum;
    }

    public void setVideoShowTypeEnum(MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum) {
        this.videoShowTypeEnum = videoShowTypeEnum;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public int getPariseCount() {
        return pariseCount;
    }

    public void setPariseCount(int pariseCount) {
        this.pariseCount = pariseCount;
    }

    public MZDetailIntroV3Entity getIntroduction() {
        return introduction;
    }

    public void setIntroduction(MZDetailIntroV3Entity introduction) {
        this.introduction = introduction;
    }

    public MZVideoInfoV3Entity getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(MZVideoInfoV3Entity videoInfo) {
        this.videoInfo = videoInfo;
    }

    public MZAlbumInfoV3Entity getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(MZAlbumInfoV3Entity albumInfo) {
        this.albumInfo = albumInfo;
    }

    public ArrayList<MZVideoV3Entity> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(ArrayList<MZVideoV3Entity> featureList) {
        this.featureList = featureList;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public ArrayList<MZAlbumV3Entity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<MZAlbumV3Entity> recommendList) {
        this.recommendList = recommendList;
    }

    public MZModuleListV3Entity getOtherVideoInfo() {
        return otherVideoInfo;
    }

    public void setOtherVideoInfo(MZModuleListV3Entity otherVideoInfo) {
        this.otherVideoInfo = otherVideoInfo;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public boolean isDetailActivityFlag() {
        return detailActivityFlag;
    }

    public void setDetailActivityFlag(boolean detailActivityFlag) {
        this.detailActivityFlag = detailActivityFlag;
    }

    public MZDetailActivityV3Entity getDetailActivityData() {
        return detailActivityData;
    }

    public void setDetailActivityData(MZDetailActivityV3Entity detailActivityData) {
        this.detailActivityData = detailActivityData;
    }
}
