/*
 * Carries what a play screen needs to open a video: where the user came from, content ids, an
 * optional playlist with page and index, search and channel data, and many yes/no flags for
 * playback, download and UI. Callers fill it through plain getters and setters, then hand it
 * between components as a Parcelable. writeToParcel flattens the fields in one fixed order, and
 * CREATOR rebuilds a copy through the Parcel constructor, which must read them in that same order.
 * Defaults come from the field initializers, and getPackageName adds a fallback when no package
 * name is set.
 */
package com.meizu.media.video.base.online.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean.PlayItem;

import java.util.ArrayList;

public class RemotePlayBean implements Parcelable, Cloneable {
    /**
     * Values meant for mDataType: 0 for detail and 1 for live. setDataType does not check against
     * them, so any int is stored and parceled.
     */
    public static class DataType {
        public static final int DATATYPE_DETAIL=0;
        public static final int DATATYPE_LIVE=1;
    }

    /**
     * Used by the Parcel machinery to rebuild beans. createFromParcel hands the parcel to the
     * protected constructor, which reads fields in the order writeToParcel wrote them. newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<RemotePlayBean> CREATOR =
            new Parcelable.Creator<RemotePlayBean>() {
                public RemotePlayBean createFromParcel(Parcel parcel) {
                    return new RemotePlayBean(parcel);
                }

                public RemotePlayBean[] newArray(int size) {
                    return new RemotePlayBean[size];
                }
            };

    private String mPreFromPage;//上一个页面名字
    private String mFromPage;//来自哪个页面

    private String mKey;
    private int mCurrentPage;//页面部分需要的页数
    private int mCurrentPlayIndex;//当前播放的哪个视频
    private String mSearchKey;//搜索关键词

    /**
     * Same value getPackageName returns when this field is later set to null or empty, so the
     * default holds either way.
     */
    private String mPackageName = "com.meizu.media.video";

    private String mCid;
    private String mAid;
    private String mVid;
    private String mDetailSource;
    private String mChannelType;

    private String mLinkUrl;
    private String mDataUrl;
    private String cacheTitle;
    private int mVideoType=1;
    private boolean cached=false;
    private boolean userClick=true;
    private int mDataType;
    private String mVideoTitle;
    private String mCp;
    /**
     * setPlayList stores the caller's list reference and getPlayList returns it, so changes made
     * through either side show up in this bean.
     */
    private ArrayList<PlayItem> playList;
    private boolean onlyCurrentVideo;
    private String mItemVid;
    private String mFilterType;
    private boolean ifTvStyle;
    private boolean detailFirst=false;
    private boolean ifpull=true;
    private String imageUrl;

    private int mRequestNum=100;//请求数据列表个数

    private boolean detailVideo=false;

    private boolean fromSearch=false;

    private boolean fromBrown=false;

    private boolean fromRecommendPage=false;

    private boolean needGetDetail=false;

    private boolean fromOthers=false;

    private boolean needDownload=true;

    private boolean cachedBtnEnable=true;

    private boolean needSetScreenOrtentation=false;

    private boolean vip=false;

    private String mSelfChannelId;

    private String mSelfChannelCategoryId;

    private boolean selfChannel=false;

    private String mAlbumName;
    private String mDetailShownTitle;
    private boolean noAdvVideo=false;
    private boolean fromDiscoverListPlay=false;
    /**
     * Neither this nor mCpUserColumnId is written by writeToParcel, so both arrive as null in a
     * bean rebuilt from a parcel.
     */
    private String mCpUserChannelId;
    private String mCpUserColumnId;
    /**
     * Starts as "0" rather than null and is parceled, so the receiver sees the sender's value.
     */
    private String mCpColumnId="0";

    private String ucInfoJsonStr="";
    /**
     * ucInfoJsonStr is parceled but spmInfoJsonStr is not, so after unparceling spmInfoJsonStr is
     * back to its initial empty string.
     */
    private String spmInfoJsonStr="";

    private boolean isProxyId=false;

    private String realPlayVid="";

    /**
     * Not parceled, so a rebuilt bean holds 0 whatever the sender had.
     */
    private int cardEndPosition=0;

    public boolean isCachedBtnEnable() {
        return cachedBtnEnable;
    }

    public void setCachedBtnEnable(boolean cachedBtnEnable) {
        this.cachedBtnEnable = cachedBtnEnable;
    }

    public boolean isFromDiscoverListPlay() {
        return fromDiscoverListPlay;
    }

    public void setFromDiscoverListPlay(boolean fromDiscoverListPlay) {
        this.fromDiscoverListPlay = fromDiscoverListPlay;
    }

    public boolean isNoAdvVideo() {
        return noAdvVideo;
    }

    public void setNoAdvVideo(boolean noAdvVideo) {
        this.noAdvVideo = noAdvVideo;
    }

    public boolean isSelfChannel() {
        return selfChannel;
    }

    public void setSelfChannel(boolean selfChannel) {
        this.selfChannel = selfChannel;
    }

    public void setPackageName(String mPackageName){
        this.mPackageName=mPackageName;
    }

    /**
     * Returns the default package name when the field is null or empty, so callers never get null.
     * For example, after setPackageName("") this returns the default, while writeToParcel still
     * sends the raw empty string.
     */
    public String getPackageName(){
        if(mPackageName==null || mPackageName.equals("")){
            return "com.meizu.media.video";
        } else {
            return mPackageName;
        }
    }

    public boolean isFromRecommendPage() {
        return fromRecommendPage;
    }

    public void setFromRecommendPage(boolean fromRecommendPage) {
        this.fromRecommendPage = fromRecommendPage;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getmAlbumName() {
        return mAlbumName;
    }

    public void setmAlbumName(String mAlbumName) {
        this.mAlbumName = mAlbumName;
    }

    public String getDetailShownTitle() {
        return mDetailShownTitle;
    }

    public void setDetailShownTitle(String mDetailShownTitle) {
        this.mDetailShownTitle = mDetailShownTitle;
    }

    public boolean isNeedSetScreenOrtentation() {
        return needSetScreenOrtentation;
    }

    public void setNeedSetScreenOrtentation(boolean needSetScreenOrtentation) {
        this.needSetScreenOrtentation = needSetScreenOrtentation;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public boolean isFromOthers() {
        return fromOthers;
    }

    public void setFromOthers(boolean fromOthers) {
        this.fromOthers = fromOthers;
    }

    public boolean isFromBrown() {
        return fromBrown;
    }

    public void setFromBrown(boolean fromBrown) {
        this.fromBrown = fromBrown;
    }

    public boolean isDetailVideo() {
        return detailVideo;
    }

    public void setDetailVideo(boolean detailVideo) {
        this.detailVideo = detailVideo;
    }

    public String getCp() {
        return mCp;
    }

    public void setCp(String mCp) {
        this.mCp = mCp;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public void setVideoTitle(String mVideoTitle) {
        this.mVideoTitle = mVideoTitle;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    public boolean isUserClick() {
        return userClick;
    }

    public void setUserClick(boolean userClick) {
        this.userClick = userClick;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getCacheTitle() {
        return cacheTitle;
    }

    public void setCacheTitle(String cacheTitle) {
        this.cacheTitle = cacheTitle;
    }

    public String getmPreFromPage() {
        return mPreFromPage;
    }

    public void setmPreFromPage(String mPreFromPage) {
        this.mPreFromPage = mPreFromPage;
    }

    public String getmFromPage() {
        return mFromPage;
    }

    public void setmFromPage(String mFromPage) {
        this.mFromPage = mFromPage;
    }

    public String getmKey() {
        return mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public int getmCurrentPage() {
        return mCurrentPage;
    }

    public void setmCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public int getmCurrentPlayIndex() {
        return mCurrentPlayIndex;
    }

    public void setmCurrentPlayIndex(int mCurrentPlayIndex) {
        this.mCurrentPlayIndex = mCurrentPlayIndex;
    }

    public String getmCid() {
        return mCid;
    }

    public void setmCid(String mCid) {
        this.mCid = mCid;
    }

    public String getmAid() {
        return mAid;
    }

    public void setmAid(String mAid) {
        this.mAid = mAid;
    }

    public String getmVid() {
        return mVid;
    }

    public void setmVid(String mVid) {
        this.mVid = mVid;
    }

    public String getmDetailSource() {
        return mDetailSource;
    }

    public void setmDetailSource(String mDetailSource) {
        this.mDetailSource = mDetailSource;
    }

    public String getmChannelType() {
        return mChannelType;
    }

    public void setmChannelType(String mChannelType) {
        this.mChannelType = mChannelType;
    }

    public String getmLinkUrl() {
        return mLinkUrl;
    }

    public void setmLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }

    public String getmDataUrl() {
        return mDataUrl;
    }

    public void setmDataUrl(String mDataUrl) {
        this.mDataUrl = mDataUrl;
    }

    public ArrayList<PlayItem> getPlayList() {
        return playList;
    }

    public void setPlayList(ArrayList<PlayItem> playList) {
        this.playList = playList;
    }

    public boolean isOnlyCurrentVideo() {
        return onlyCurrentVideo;
    }

    public void setOnlyCurrentVideo(boolean onlyCurrentVideo) {
        this.onlyCurrentVideo = onlyCurrentVideo;
    }

    public String getmItemVid() {
        return mItemVid;
    }

    public void setmItemVid(String mItemVid) {
        this.mItemVid = mItemVid;
    }

    public String getmFilterType() {
        return mFilterType;
    }

    public void setmFilterType(String mFilterType) {
        this.mFilterType = mFilterType;
    }

    public boolean isIfTvStyle() {
        return ifTvStyle;
    }

    public void setIfTvStyle(boolean ifTvStyle) {
        this.ifTvStyle = ifTvStyle;
    }

    public boolean isDetailFirst() {
        return detailFirst;
    }

    public void setDetailFirst(boolean detailFirst) {
        this.detailFirst = detailFirst;
    }

    public boolean isIfpull() {
        return ifpull;
    }

    public void setIfpull(boolean ifpull) {
        this.ifpull = ifpull;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getmRequestNum() {
        return mRequestNum;
    }

    public void setmRequestNum(int mRequestNum) {
        this.mRequestNum = mRequestNum;
    }

    public String getmSearchKey() {
        return mSearchKey;
    }

    public void setmSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public boolean isFromSearch() {
        return fromSearch;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public boolean isNeedGetDetail() {
        return needGetDetail;
    }

    public void setNeedGetDetail(boolean needGetDetail) {
        this.needGetDetail = needGetDetail;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int mVideoType) {
        this.mVideoType = mVideoType;
    }

    public String getSelfChannelId() {
        return mSelfChannelId;
    }

    public void setSelfChannelId(String mSelfChannelId) {
        this.mSelfChannelId = mSelfChannelId;
    }

    public String getSelfChannelCategoryId() {
        return mSelfChannelCategoryId;
    }

    public void setSelfChannelCategoryId(String mSelfChannelCategoryId) {
        this.mSelfChannelCategoryId = mSelfChannelCategoryId;
    }

    public String getmCpColumnId() {
        return mCpColumnId;
    }

    public void setmCpColumnId(String mCpColumnId) {
        this.mCpColumnId = mCpColumnId;
    }

    public void setUcInfoJsonStr(String ucInfoJsonStr) {
        this.ucInfoJsonStr=ucInfoJsonStr;
    }

    public String getSpmInfoJsonStr() {
        return spmInfoJsonStr;
    }

    public void setSpmInfoJsonStr(String spmInfoJsonStr) {
        this.spmInfoJsonStr = spmInfoJsonStr;
    }

    public String getUcInfoJsonStr() {
        return ucInfoJsonStr;
    }

    public boolean isProxyId() {
        return isProxyId;
    }

    /**
     * Writes the isProxyId field; the setter drops the "is" prefix, unlike the field name.
     */
    public void setProxyId(boolean proxyId) {
        isProxyId = proxyId;
    }

    public String getRealPlayVid() {
        return realPlayVid;
    }

    public void setRealPlayVid(String realPlayVid) {
        this.realPlayVid = realPlayVid;
    }

    public String getmCpUserChannelId() {
        return mCpUserChannelId;
    }

    public void setmCpUserChannelId(String mCpUserChannelId) {
        this.mCpUserChannelId = mCpUserChannelId;
    }

    public String getmCpUserColumnId() {
        return mCpUserColumnId;
    }

    public void setmCpUserColumnId(String mCpUserColumnId) {
        this.mCpUserColumnId = mCpUserColumnId;
    }

    public int getCardEndPosition() {
        return cardEndPosition;
    }

    public void setCardEndPosition(int cardEndPosition) {
        this.cardEndPosition = cardEndPosition;
    }

    /**
     * Beans built here keep the initializer defaults: video type 1, user click, pull, download and
     * cache button on, request count 100, column id "0". The Parcel constructor overwrites every
     * parceled field with the sender's value instead.
     */
    public RemotePlayBean() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. A Parcel carries no field
     * names, so adding, dropping or moving a read without the matching write shifts every later
     * value into the wrong field. Fields not read here keep their initializers.
     */
    protected RemotePlayBean(Parcel in) {
        mPreFromPage = in.readString();
        mFromPage = in.readString();
        mKey = in.readString();
        mCurrentPage = in.readInt();
        mCurrentPlayIndex = in.readInt();
        mSearchKey = in.readString();
        // Holds whatever the sender stored, null or empty included; getPackageName applies the
        // default on this side.
        mPackageName=in.readString();
        mCid = in.readString();
        mAid = in.readString();
        mVid = in.readString();
        mDetailSource = in.readString();
        mChannelType = in.readString();
        mDataUrl = in.readString();
        mLinkUrl = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        cached=in.readByte()!=0;
        cacheTitle=in.readString();
        userClick=in.readByte()!=0;
        mDataType=in.readInt();
        mVideoTitle=in.readString();
        mCp=in.readString();
        // A fresh list is filled in place, so an unparceled bean always has a non-null playList.
        // Its items are rebuilt with PlayItem's class loader so the PlayItem class can be found.
        playList=new ArrayList<PlayItem>();
        in.readList(playList,PlayItem.class.getClassLoader());
        onlyCurrentVideo=in.readByte()!=0;
        mItemVid=in.readString();
        mFilterType=in.readString();
        ifTvStyle=in.readByte()!=0;
        detailFirst=in.readByte()!=0;
        ifpull=in.readByte()!=0;
        imageUrl=in.readString();
        mRequestNum=in.readInt();
        detailVideo=in.readByte()!=0;
        fromSearch=in.readByte()!=0;
        fromBrown=in.readByte()!=0;
        fromRecommendPage=in.readByte()!=0;
        needGetDetail=in.readByte()!=0;
        fromOthers=in.readByte()!=0;
        needDownload=in.readByte()!=0;
        needSetScreenOrtentation=in.readByte()!=0;
        vip=in.readByte()!=0;
        mSelfChannelId=in.readString();
        mSelfChannelCategoryId=in.readString();
        mAlbumName=in.readString();
        mDetailShownTitle=in.readString();
        selfChannel=in.readByte()!=0;
        mVideoType=in.readInt();
        noAdvVideo=in.readByte()!=0;
        fromDiscoverListPlay=in.readByte()!=0;
        cachedBtnEnable=in.readByte()!=0;
        mCpColumnId=in.readString();
        ucInfoJsonStr=in.readString();
        isProxyId=in.readByte()!=0;
        realPlayVid=in.readString();
    }

    /**
     * Nothing here writes file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. A new field needs a write here
     * and a read there at the same position. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPreFromPage);
        dest.writeString(mFromPage);
        dest.writeString(mKey);
        dest.writeInt(mCurrentPage);
        dest.writeInt(mCurrentPlayIndex);
        dest.writeString(mSearchKey);
        // Sends the raw field rather than getPackageName(), so the receiver's getter is what
        // supplies the default.
        dest.writeString(mPackageName);
        dest.writeString(mCid);
        dest.writeString(mAid);
        dest.writeString(mVid);
        dest.writeString(mDetailSource);
        dest.writeString(mChannelType);
        dest.writeString(mDataUrl);
        dest.writeString(mLinkUrl);
        // Each boolean becomes one byte (true to 1, false to 0), matching the !=0 checks in the
        // constructor.
        dest.writeByte((byte)(cached?1:0));
        dest.writeString(cacheTitle);
        dest.writeByte((byte)(userClick?1:0));
        dest.writeInt(mDataType);
        dest.writeString(mVideoTitle);
        dest.writeString(mCp);
        // The list is written element by element with Parcel's generic value writer. Its items
        // must be types Parcel can write, or writing the bean fails.
        dest.writeList(playList);
        dest.writeByte((byte)(onlyCurrentVideo?1:0));
        dest.writeString(mItemVid);
        dest.writeString(mFilterType);
        dest.writeByte((byte)(ifTvStyle?1:0));
        dest.writeByte((byte)(detailFirst?1:0));
        dest.writeByte((byte)(ifpull?1:0));
        dest.writeString(imageUrl);
        dest.writeInt(mRequestNum);
        dest.writeByte((byte)(detailVideo?1:0));
        dest.writeByte((byte)(fromSearch?1:0));
        dest.writeByte((byte)(fromBrown?1:0));
        dest.writeByte((byte)(fromRecommendPage?1:0));
        dest.writeByte((byte)(needGetDetail?1:0));
        dest.writeByte((byte)(fromOthers?1:0));
        dest.writeByte((byte)(needDownload?1:0));
        dest.writeByte((byte)(needSetScreenOrtentation?1:0));
        dest.writeByte((byte)(vip?1:0));
        dest.writeString(mSelfChannelId);
        dest.writeString(mSelfChannelCategoryId);
        dest.writeString(mAlbumName);
        dest.writeString(mDetailShownTitle);
        dest.writeByte((byte)(selfChannel?1:0));
        dest.writeInt(mVideoType);
        dest.writeByte((byte)(noAdvVideo?1:0));
        dest.writeByte((byte)(fromDiscoverListPlay?1:0));
        dest.writeByte((byte)(cachedBtnEnable?1:0));
        dest.writeString(mCpColumnId);
        dest.writeString(ucInfoJsonStr);
        dest.writeByte((byte)(isProxyId?1:0));
        dest.writeString(realPlayVid);
    }

    /**
     * Covers only a subset of fields (from page, key, paging, ids, source, channel type, data
     * URL). It suits logging, not comparing or restoring beans.
     */
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("mFromPage="+mFromPage+
                " mKey="+mKey+
                " mCurrentPage="+mCurrentPage+
                " mCurrentPlayIndex="+mCurrentPlayIndex+
                " mCid="+mCid+
                " mAid="+mAid+
                " mVid="+mVid+
                " mDetailSource="+mDetailSource+
                " mChannelType="+mChannelType+
                " mDataUrl="+mDataUrl);
        return sb.toString();
    }
}
