/*
 * Mutable record for one album: titles and credits, counts, price and fee type, flags for
 * collected, subscribed, VIP and downloadable, a partner entity, a show-type enum, a newest-items
 * list and an untyped videos payload. Every field is private and reached only through a plain
 * getter and setter with no checks or copying, so returned lists and objects are the stored
 * references. All fields start at Java defaults (0, false or null) except isDownload, which starts
 * true.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZAlbumDataEntity {

    private String name;

    /**
     * Boxed Integer, so it is null until set; unboxing a null getAlbumType() result into an int
     * throws NullPointerException.
     */
    private Integer albumType;

    private String remark;

    private String subTitle;

    private String description;

    private String actor;

    private String director;

    private String guest;

    private String images;

    private String master;

    /**
     * Boxed Double, null until set, while the other numbers except albumType are primitives that
     * default to 0.
     */
    private Double price;

    private int isEnd;

    private int feeType; // 付费类型

    /**
     * currentCount and totalCount are set independently; nothing here keeps currentCount at or
     * below totalCount.
     */
    private int currentCount;

    /**
     * id, movieId and mzVid are three separate longs with no link enforced here; each is 0 until
     * set.
     */
    private long id;

    private int totalCount; // 总数

    private long movieId;

    private boolean collected; // 是否被收藏

    private boolean isSubscribe;

    private boolean isVip; // 是否是VIP

    private int pariseCount; // 赞的数量

    private int commentCount; // 评论的数量

    private MZParterEntity parterObject; // 合作方

    private int mzCid;

    private long mzVid;

    private MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum;

    /**
     * Null until setNewestList is called; getNewestList hands back this same list.
     */
    private ArrayList<MZNewestObjectEntity> newestList;

    private long duration;

    private long createTime;

    private int isPrivateOwn;

    private String filter;

    private String cpAid;

    private String cpColumnId;

    /**
     * Declared as Object, so any value can be stored; readers must cast it to the type they
     * expect, and a wrong cast throws ClassCastException.
     */
    private Object videos;

    private int status;

    /**
     * Starts true, so isDownload() returns true for an entity on which setDownload was never
     * called.
     */
    private boolean isDownload = true; // 是否可下载

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public Integer getAlbumType() {
        return albumType;
    }

    public void setAlbumType(Integer albumType) {
        this.albumType = albumType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
    
    public boolean isDownload() {
        return isDownload;
    }


    /**
     * Named setDownload while the field and getter use isDownload; the parameter shadows the
     * field, hence the this qualifier.
     */
    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }


    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getIsPrivateOwn() {
        return isPrivateOwn;
    }

    public void setIsPrivateOwn(int isPrivateOwn) {
        this.isPrivateOwn = isPrivateOwn;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public int getMzCid() {
        return mzCid;
    }

    public void setMzCid(int mzCid) {
        this.mzCid = mzCid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * May return null; compare or unbox only after a null check.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getMzVid() {
        return mzVid;
    }

    public void setMzVid(long mzVid) {
        this.mzVid = mzVid;
    }

    /**
     * Returns whatever object setVideos stored, null by default; there is no typed accessor.
     */
    public Object getVideos() {
        return videos;
    }

    public void setVideos(Object videos) {
        this.videos = videos;
    }

    public MZConstantEnumEntity.VideoShowTypeEnum getVideoShowTypeEnum() {
        return videoShowTypeEnum;
    }

    public void setVideoShowTypeEnum(MZConstantEnumEntity.VideoShowTypeEnum videoShowTypeEnum) {
        this.videoShowTypeEnum = videoShowTypeEnum;
    }

    public ArrayList<MZNewestObjectEntity> getNewestList() {
        return newestList;
    }

    public void setNewestList(ArrayList<MZNewestObjectEntity> newestList) {
        this.newestList = newestList;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Returns the isSubscribe field; setSubscribe takes a parameter named subscribe, so its bare
     * assignment reaches the field without this.
     */
    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    /**
     * As with isSubscribe, setVip assigns the field directly because its parameter is named vip.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getPariseCount() {
        return pariseCount;
    }

    public void setPariseCount(int pariseCount) {
        this.pariseCount = pariseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the stored partner entity itself, or null if none was set.
     */
    public MZParterEntity getParterObject() {
        return parterObject;
    }

    public void setParterObject(MZParterEntity parterObject) {
        this.parterObject = parterObject;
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
