/*
 * Flat record describing one content item: identifiers, display text and image, how to open it,
 * play addresses, playback progress and flags. It only stores values. No setter validates or
 * derives anything, and every field starts at Java's default of 0, false or null.
 * MZRecSimpleDataYouku extends it, and the recommendation entities keep lists of it.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.ContentEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.ContentTemplateEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.CpEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OpenTypeEnum;

import java.util.ArrayList;

public class MZSimpleDataEntity {

    private long columnId;//栏目ID
    /**
     * Several identifiers coexist: the numeric id, columnId and movieId, and the string albumId,
     * itemVid, cpVid, cpAid and cpColumnId. None is derived from another, so each must be set on
     * its own.
     */
    private long id;
    private String imageUrl;//图片地址
    private String title;//标题
    /**
     * contentEnum and templateEnum are independent enum fields, and both are null until set.
     */
    private ContentEnum contentEnum;
    private String description;
    private long sign;
    private ContentTemplateEnum templateEnum;
    /**
     * openType and url are stored independently; nothing here requires one when the other is set.
     */
    private OpenTypeEnum openType;
    private String url;//跳转数据
    /**
     * cpSource is null until set, and no getter here replaces it with a default CP.
     */
    private CpEnum cpSource;
    /**
     * The getter hands back this same list object, so a caller adding or removing addresses
     * changes this entity. The same holds for newest.
     */
    private ArrayList<MZPlayAddressEntity> addresses;//播放地址
    private boolean isDownload;//是否允许下载
    private ArrayList<MZNewestObjectEntity> newest;//各种最新
    private long movieId;//所属电影ID
    private String itemVid;//视频播放vid
    /**
     * duration, endPosition and lastAccess are longs that default to 0, so an item with no
     * progress data set reads as position 0 of length 0.
     */
    private long duration;//时长
    private long endPosition;//结束位置
    private String localUrl;//本地保存地址
    private long lastAccess;
    private String imei;
    private boolean isCertificate;//是否版权
    /**
     * Explicitly null until setSimpleVideo is called; the getter does not create one on demand.
     */
    private MZSimpleVideoEntity simpleVideo = null;
    private boolean isVip;
    private MZParterEntity parterObj;
    private String albumId;//专辑id

    /**
     * schemalUrl and urlOpenFlag sit beside url and openType with no rule here linking them. How
     * they combine is left to whoever reads this entity.
     */
    private String schemalUrl;
    private int urlOpenFlag;
    private int from;

    private String cpVid;
    /**
     * cpAid is a String here, while MZPlayAddressEntity keeps it as both a long and a String, so
     * copying between the two needs a conversion.
     */
    private String cpAid;
    private String cpColumnId;


    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public String getItemVid() {
        return itemVid;
    }

    public void setItemVid(String itemVid) {
        this.itemVid = itemVid;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentEnum getContentEnum() {
        return contentEnum;
    }

    public void setContentEnum(ContentEnum contentEnum) {
        this.contentEnum = contentEnum;
    }

    public long getSign() {
        return sign;
    }

    public void setSign(long sign) {
        this.sign = sign;
    }

    public OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(OpenTypeEnum openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(CpEnum cpSource) {
        this.cpSource = cpSource;
    }

    public boolean isDownload() {
        return isDownload;
    }

    /**
     * The parameter is named downloadable, but the boolean property follows the
     * isDownload/setDownload pair, so its bean name is download. isCertificate and isVip follow
     * the same pattern.
     */
    public void setDownload(boolean downloadable) {
        isDownload = downloadable;
    }

    public ContentTemplateEnum getTemplateEnum() {
        return templateEnum;
    }

    public void setTemplateEnum(ContentTemplateEnum templateEnum) {
        this.templateEnum = templateEnum;
    }

    public ArrayList<MZPlayAddressEntity> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<MZPlayAddressEntity> addresses) {
        this.addresses = addresses;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<MZNewestObjectEntity> getNewest() {
        return newest;
    }

    public void setNewest(ArrayList<MZNewestObjectEntity> newest) {
        this.newest = newest;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isCertificate() {
        return isCertificate;
    }

    public void setCertificate(boolean certificate) {
        isCertificate = certificate;
    }

    public MZSimpleVideoEntity getSimpleVideo() {
        return simpleVideo;
    }

    public void setSimpleVideo(MZSimpleVideoEntity simpleVideo) {
        this.simpleVideo = simpleVideo;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public MZParterEntity getParterObj() {
        return parterObj;
    }

    public void setParterObj(MZParterEntity parterObj) {
        this.parterObj = parterObj;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public String getSchemalUrl() {
        return schemalUrl;
    }

    public void setSchemalUrl(String schemalUrl) {
        this.schemalUrl = schemalUrl;
    }

    public int getUrlOpenFlag() {
        return urlOpenFlag;
    }

    public void setUrlOpenFlag(int urlOpenFlag) {
        this.urlOpenFlag = urlOpenFlag;
    }

    /**
     * from is a plain int with no range check; any value, including a negative one, is kept as
     * given.
     */
    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public String getCpColumnId() {
        return cpColumnId;
    }

    public void setCpColumnId(String cpColumnId) {
        this.cpColumnId = cpColumnId;
    }
}
