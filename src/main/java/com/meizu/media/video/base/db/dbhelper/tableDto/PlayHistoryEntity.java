/*
 * Holds one playback-history record as a serializable bean: each field has a getter and setter,
 * and the static create method fills the catalogue, position and provider fields in one call.
 * Records are matched by equals, not by id. Source 1 records match on channel type, detail source
 * and either the provider album id or the provider video id. Records of other sources match on
 * video title, and sources 2 and 5 are treated as interchangeable.
 */
package com.meizu.media.video.base.db.dbhelper.tableDto;

import com.meizu.media.utilslibrary.StringUtils2;

import java.io.Serializable;

/**
 * 播放进度的Model
 * 
 */
public class PlayHistoryEntity implements Serializable {

    /** id */
    private int mId;

    /** 播放位置 */
    private int position;

    /** 播放列表来源 */
    private int playSource;

    /** 播放子列表来源 */
    private int playSubSource;

    /** 播放时长*/
    private long duration;

    /** 最后访问时间 */
    private long lastAccess;

    /** 实际播放时间 */
    private long realPlaytime;

    /** 播放的url*/
    private String playUri;

    /** 视频标题*/
    private String videoTitle;

    /** 视频的图片路径*/
    private String imageUrl;

    /** 频道类型*/
    private String channelType;

    /** 详情来源*/
    private String detailSource;

    /**
     * Set by create but not read by equals.
     */
    private String cid;

    private String aid;

    /** 视频id*/
    private String vid;

    private String itemVid;

    /** 账号 */
    private String account;

    // 设备编号
    private String imei;

    // 上次播放开始位置
    private int startposition;

    /**
     * Text form of a provider id kept beside the int cpId; nothing here converts one to the other,
     * and create does not set it.
     */
    private String cpIdStr;
    /**
     * Read by equals only when both records have source 1 and channel type "2".
     */
    private String cpVid;

    // 清晰度
    private int rate;

    // 是否是会员
    private boolean isVip;

    // 播放进度记录的状态
    private int status;

    // 播放来源
    private int from;

    /**
     * Numeric provider id set by create; equals does not read it.
     */
    private int cpId;

    /**
     * Starts false; only setProxyId changes it, and create leaves it untouched.
     */
    private boolean isProxyId = false;

    /**
     * Read by equals only when both records have source 1 and channel type "1".
     */
    private String cpAid;

    private String cpColumnId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getPlaySubSource() {
        return playSubSource;
    }

    public void setPlaySubSource(int playSubSource) {
        this.playSubSource = playSubSource;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public long getRealPlaytime() {
        return realPlaytime;
    }

    public void setRealPlaytime(long realPlaytime) {
        this.realPlaytime = realPlaytime;
    }

    public String getPlayUri() {
        return playUri;
    }

    public void setPlayUri(String playUri) {
        this.playUri = playUri;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getItemVid() {
        return itemVid;
    }

    public void setItemVid(String itemVid) {
        this.itemVid = itemVid;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getDetailSource() {
        return detailSource;
    }

    public void setDetailSource(String detailSource) {
        this.detailSource = detailSource;
    }

    /**
     * Reads and writes the same mId field as getId and setId.
     */
    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getStartposition() {
        return startposition;
    }

    public void setStartposition(int startposition) {
        this.startposition = startposition;
    }

    public String getCpIdStr() {
        return cpIdStr;
    }

    public void setCpIdStr(String cpIdStr) {
        this.cpIdStr = cpIdStr;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    /**
     * Writes the same flag as setVip.
     */
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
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

    public boolean isProxyId() {
        return isProxyId;
    }

    public void setProxyId(boolean isProxyId) {
        this.isProxyId = isProxyId;
    }

    @Override
    public boolean equals(Object o) {
        // The id, position, timing, account and device fields never take part in equality, so two
        // saved visits to the same video compare equal.
        if (o instanceof PlayHistoryEntity) {
            PlayHistoryEntity tmp = (PlayHistoryEntity) o;
            if (getPlaySource() == tmp.getPlaySource()) {
                // Source 1 decides here and returns directly: channel types and detailSource must
                // match, then channel "1" needs equal cpAid and channel "2" needs equal cpVid. For
                // example, two channel "2" records with the same detailSource and cpVid are equal
                // even if their cpAid differ, and any other channel type gives false.
                if (getPlaySource() == 1) {
                    boolean cpAidEqual = StringUtils2.contentEquals(getChannelType(), "1") && StringUtils2.contentEquals(tmp.getChannelType(), "1") && StringUtils2.contentEquals(getCpAid(), tmp.getCpAid());
                    boolean cpVidEqual = StringUtils2.contentEquals(getChannelType(), "2") && StringUtils2.contentEquals(tmp.getChannelType(), "2") && StringUtils2.contentEquals(getCpVid(), tmp.getCpVid());
                    boolean isEqual = StringUtils2.contentEquals(getChannelType(), tmp.getChannelType()) && StringUtils2.contentEquals(getDetailSource(), tmp.getDetailSource());
                    return isEqual && cpAidEqual || isEqual && cpVidEqual;
                } else if (StringUtils2.contentEquals(getVideoTitle(), tmp.getVideoTitle())) {
                    // For matching sources other than 1, an equal title is enough.
                    return true;
                }
            }
            // Reached when the sources differ, or when they match, are not 1 and have different
            // titles. This lets sources 2 and 5 pair by title: source 2 titled "A" equals source 5
            // titled "A", while source 2 against source 3 is always false.
            return (tmp.getPlaySource() == 5 || tmp.getPlaySource() == 2) && (playSource == 5 || playSource == 2) && StringUtils2.contentEquals(getVideoTitle(), tmp.getVideoTitle());
        }
        // Arguments that are not entities, null included, fall back to Object.equals, which
        // compares identity and so gives false here.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Copies its nineteen arguments onto a new entity. id, account, imei, startposition, cpIdStr,
     * rate, isVip, status, from and isProxyId keep their defaults of 0, null or false unless set
     * afterwards.
     */
    public static PlayHistoryEntity create(int playSource, int playSubSource, int position, long duration, long lastAccess, long realPlaytime, String playUri, String videoTitle, String imageUrl,
            String cid, String aid, String vid, String itemVid, String channelType, String detailSource, int cpId,
            String cpVid, String cpAid, String cpColumnId) {
        PlayHistoryEntity entity=new PlayHistoryEntity();
        entity.setPlaySource(playSource);
        entity.setPlaySubSource(playSubSource);
        entity.setPosition(position);
        entity.setDuration(duration);
        entity.setLastAccess(lastAccess);
        entity.setRealPlaytime(realPlaytime);
        entity.setPlayUri(playUri);
        entity.setVideoTitle(videoTitle);//视频标题
        entity.setImageUrl(imageUrl);//视频图片
        entity.setCid(cid);
        entity.setAid(aid);
        entity.setVid(vid);
        entity.setItemVid(itemVid);
        entity.setChannelType(channelType);//视频频道
        entity.setDetailSource(detailSource);
        entity.setCpId(cpId);
        entity.setCpVid(cpVid);
        entity.setCpAid(cpAid);
        entity.setCpColumnId(cpColumnId);
        return entity;
    }
}
