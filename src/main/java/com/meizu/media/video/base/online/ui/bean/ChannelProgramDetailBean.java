/*
 * Collects the state of one program detail view: channel, album and video ids, cp and internal
 * ids, titles and texts, download and subscribe flags, counters, self-channel data, and fetched
 * entity objects for the album, video info, module list, features and recommendations. Almost
 * every member is a plain getter or setter. The derived logic sits in a few methods: getShownTitle
 * builds a title lazily through setupShownTitle, generateVideoType sets videoType by searching
 * videoModule for a vid, and isRealVideo, isNotRealVideo and isTencentCp test stored values. So
 * videoModule must be set before generateVideoType runs, and the title fields before the first
 * getShownTitle call.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZDetailActivityV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;

import java.util.ArrayList;

public class ChannelProgramDetailBean {
    /**
     * cid, aid, vid and channelType start empty, while detailSource starts null.
     */
    private String cid = "";//频道id
    private String aid = "";//专辑id
    private String vid = "";
    private String channelType = "";
    private String detailSource;
    /**
     * Public field with no accessors; starts false.
     */
    public boolean mIsProxyId;
    /**
     * The five fields below have package access, so classes in this package can read them directly
     * as well as through the getters; all start null.
     */
    ArrayList<MZVideoV3Entity> featureList;
    MZAlbumInfoV3Entity historyAlbum;
    MZVideoInfoV3Entity videoInfo;
    /**
     * videoModule is the one entity field read by logic in this class. generateVideoType searches
     * it, so it must be set before that call for any match to be possible.
     */
    MZModuleListV3Entity videoModule;
    ArrayList<MZAlbumV3Entity> recommendList;
    private ArrayList<ChannelProgramDetailSortModuleItemBean> moduleBeanList;
    /**
     * mzAid and mzVid default to the string "0", not an empty string, so an emptiness check does
     * not tell an unset value apart.
     */
    private String mzAid = "0";
    private String mzVid = "0";

    /**
     * isVip, collected, dataStatus and dataAccount are each declared just below their accessors.
     * The booleans start false, dataStatus 0 and dataAccount null.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    private boolean isVip;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    private boolean collected;

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    private int dataStatus;

    public String getDataAccount() {
        return dataAccount;
    }

    public void setDataAccount(String dataAccount) {
        this.dataAccount = dataAccount;
    }

    private String dataAccount;

    /**
     * cpid，默认为16
     */
    private int cpId = 16;

    /**
     * cpVid, cpAid and cpColumnId also default to "0".
     */
    private String cpVid = "0";
    private String cpAid = "0";
    private String cpColumnId = "0";

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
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
     * programTitle starts empty, so getShownTitle yields "" for a non-self channel that never had
     * a title set; videoImageUrl and videoProgramTitle start null.
     */
    private String programTitle = "";
    private String videoImageUrl;
    private String videoProgramTitle;

    private String imageUrl = "";
    private String intro; //频道简介
    private String stype = "";
    private String videoOrder; //视频顺序
    private String videoIfMerge; //视频是否可合并
    private int mCount = 0;
    private boolean videoOnlyPositive;
    /**
     * historyBean and recommendBean start null; recommendBean holds results typed with
     * TemplateContentBean.
     */
    private ResultChannelProgramHistoryVideoListBean historyBean;
    private ResultPersonaliseRecommendBean<TemplateContentBean> recommendBean;
    private boolean mIfAlbumHasDownload = true; //cp提供的是否可以下载
    private boolean mIfVideoCanDownload = true; //判断视频是否可以下载
    private String mItemVid;
    private String mFilterTYpe;
    private long movieId = 0;
    private long albumMovieId = 0;
    /**
     * mIfAlbumCanSubscribe starts true while mSubscribe starts false; each changes only through
     * its own setter.
     */
    private boolean mIfAlbumCanSubscribe = true;
    private boolean mSubscribe = false;
    private String albumName;
    /**
     * Defaults to 100 until setmRequestNum changes it.
     */
    private int mRequestNum = 100;
    private int pariseCount; //点赞数量
    private int commentCount; //评论数量
    private long materielId;
    /**
     * Stored as a string, unlike the int counters above.
     */
    private String currentCount;
    private boolean isEnd;
    private ParterBean mParterObject;
    private int videoType;

    /**
     * The self-channel and cp user fields start null or false. Of them, only mIsSelfChannel and
     * mSelfChannelName feed any logic here, in setupShownTitle.
     */
    private boolean mIsSelfChannel;// 加载的是否是自定义频道
    private String mSelfChannelId;
    private String mSelfChannelCategoryId;
    private String mCpUserChannelId; // cp用户订阅频道的id
    private String mCpUserColumnId; // cp用户订阅频道的columnId
    private String mSelfChannelName;
    private String mSelfChannelImage;
    private String mSelfChannelCategoryName;
    private String mSearchKey;
    private int mVideoCount; // 查询key获得的数量
    private boolean mIsWareless; // 当前网络状况
    private boolean mIsVideo; // 是否是视频

    private ChannelProgramDetailVideoItemBean mCurrentVideoBean; // 当前视频

    private ChannelProgramDetailVideoItemBean mCurrentVideoBeanKeyTemp;

    /**
     * Filled lazily by setupShownTitle on the first getShownTitle call and kept afterwards. No
     * setter here writes it, so later changes to the title fields need an explicit setupShownTitle
     * call to show.
     */
    private String mShownTitle; // 待显示的标题

    private String subDescription;

    private MZDetailActivityV3Entity detailActivityData;//详情页活动数据
    private boolean detailActivityFlag;//详情页活动开启

    /**
     * Empty constructor; every field keeps the initial value given at its declaration.
     */
    public ChannelProgramDetailBean() {

    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public ResultChannelProgramHistoryVideoListBean getHistoryBean() {
        return historyBean;
    }

    public void setHistoryBean(ResultChannelProgramHistoryVideoListBean historyBean) {
        this.historyBean = historyBean;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getVideoProgramTitle() {
        return videoProgramTitle;
    }

    public void setVideoProgramTitle(String videoProgramTitle) {
        this.videoProgramTitle = videoProgramTitle;
    }

    /**
     * Declared between accessors; null until setLabelList runs.
     */
    private ArrayList<LabelBean> labelList;

    public ArrayList<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelBean> labelList) {
        this.labelList = labelList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getVideoOrder() {
        return videoOrder;
    }

    public void setVideoOrder(String videoOrder) {
        this.videoOrder = videoOrder;
    }

    public String getVideoIfMerge() {
        return videoIfMerge;
    }

    public void setVideoIfMerge(String videoIfMerge) {
        this.videoIfMerge = videoIfMerge;
    }

    public boolean isVideoOnlyPositive() {
        return videoOnlyPositive;
    }

    public void setVideoOnlyPositive(boolean videoOnlyPositive) {
        this.videoOnlyPositive = videoOnlyPositive;
    }

    public ResultPersonaliseRecommendBean<TemplateContentBean> getRecommendBean() {
        return recommendBean;
    }

    public void setRecommendBean(ResultPersonaliseRecommendBean<TemplateContentBean> recommendBean) {
        this.recommendBean = recommendBean;
    }

    public String getmItemVid() {
        return mItemVid;
    }

    public void setmItemVid(String mItemVid) {
        this.mItemVid = mItemVid;
    }

    public String getmFilterTYpe() {
        return mFilterTYpe;
    }

    public void setmFilterTYpe(String mFilterTYpe) {
        this.mFilterTYpe = mFilterTYpe;
    }

    /**
     * Both download flags start true and stay so until a setter clears them.
     */
    public boolean ismIfAlbumHasDownload() {
        return mIfAlbumHasDownload;
    }

    public void setmIfAlbumHasDownload(boolean mIfAlbumHasDownload) {
        this.mIfAlbumHasDownload = mIfAlbumHasDownload;
    }

    public boolean ismIfVideoCanDownload() {
        return mIfVideoCanDownload;
    }

    public void setmIfVideoCanDownload(boolean mIfVideoCanDownload) {
        this.mIfVideoCanDownload = mIfVideoCanDownload;
    }

    public long getMovieId() {
        return this.movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public long getAlbumMovieId() {
        return this.albumMovieId;
    }

    public void setAlbumMovieId(long albumMovieId) {
        this.albumMovieId = albumMovieId;
    }

    public boolean ismIfAlbumCanSubscribe() {
        return mIfAlbumCanSubscribe;
    }

    public void setmIfAlbumCanSubscribe(boolean mIfAlbumCanSubscribe) {
        this.mIfAlbumCanSubscribe = mIfAlbumCanSubscribe;
    }

    public boolean ismSubscribe() {
        return mSubscribe;
    }

    public void setmSubscribe(boolean mSubscribe) {
        this.mSubscribe = mSubscribe;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getmRequestNum() {
        return mRequestNum;
    }

    public void setmRequestNum(int mRequestNum) {
        this.mRequestNum = mRequestNum;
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

    public long getMaterielId() {
        return materielId;
    }

    public void setMaterielId(long materielId) {
        this.materielId = materielId;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }

    /**
     * isEnd is a plain stored flag that setEnd writes; nothing in this class derives it.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public ParterBean getParterObject() {
        return mParterObject;
    }

    public void setParterObject(ParterBean parterObject) {
        mParterObject = parterObject;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public boolean isSelfChannel() {
        return mIsSelfChannel;
    }

    public void setSelfChannel(boolean mIsSelfChannel) {
        this.mIsSelfChannel = mIsSelfChannel;
    }

    public String getSelfChannelId() {
        return mSelfChannelId;
    }

    public void setSelfChannelId(String selfChannelId) {
        mSelfChannelId = selfChannelId;
    }

    public String getSelfChannelCategoryId() {
        return mSelfChannelCategoryId;
    }

    public void setSelfChannelCategoryId(String selfChannelCategoryId) {
        mSelfChannelCategoryId = selfChannelCategoryId;
    }

    public String getCpUserChannelId() {
        return mCpUserChannelId;
    }

    public void setCpUserChannelId(String mCpUserChannelId) {
        this.mCpUserChannelId = mCpUserChannelId;
    }

    public String getmCpUserColumnId() {
        return mCpUserColumnId;
    }

    public void setmCpUserColumnId(String mCpUserColumnId) {
        this.mCpUserColumnId = mCpUserColumnId;
    }

    public String getSelfChannelName() {
        return mSelfChannelName;
    }

    public void setSelfChannelName(String selfChannelName) {
        mSelfChannelName = selfChannelName;
    }

    public String getSelfChannelImage() {
        return mSelfChannelImage;
    }

    public void setSelfChannelImage(String selfChannelImage) {
        mSelfChannelImage = selfChannelImage;
    }

    public String getSelfChannelCategoryName() {
        return mSelfChannelCategoryName;
    }

    public void setSelfChannelCategoryName(String selfChannelCategoryName) {
        mSelfChannelCategoryName = selfChannelCategoryName;
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    public int getVideoCount() {
        return mVideoCount;
    }

    public void setVideoCount(int videoCount) {
        mVideoCount = videoCount;
    }

    public boolean isWareless() {
        return mIsWareless;
    }

    public void setWareless(boolean wareless) {
        mIsWareless = wareless;
    }

    public boolean isVideo() {
        return mIsVideo;
    }

    public void setVideo(boolean video) {
        mIsVideo = video;
    }

    public ChannelProgramDetailVideoItemBean getCurrentVideoBean() {
        return mCurrentVideoBean;
    }

    public void setCurrentVideoBean(ChannelProgramDetailVideoItemBean currentVideoBean) {
        mCurrentVideoBean = currentVideoBean;
    }

    public ChannelProgramDetailVideoItemBean getCurrentVideoBeanKeyTemp() {
        return mCurrentVideoBeanKeyTemp;
    }

    public void setCurrentVideoBeanKeyTemp(ChannelProgramDetailVideoItemBean currentVideoBeanKeyTemp) {
        mCurrentVideoBeanKeyTemp = currentVideoBeanKeyTemp;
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

    /**
     * Computes the title only while mShownTitle is null. When setupShownTitle stores null, as for
     * a non-self channel whose programTitle was set to null, the next call computes it again.
     */
    public String getShownTitle() {
        if (mShownTitle == null) {
            setupShownTitle();
        }
        return mShownTitle;
    }

    /**
     * 根据是否自定义频道判断当前待显示的标题
     */
    public void setupShownTitle() {
        // Example: a self channel named "Films" with videoProgramTitle "Ep 3" gives "Films / Ep
        // 3". Java string concatenation turns a null part into "null", so a missing
        // videoProgramTitle gives "Films / null".
        if (isSelfChannel()) {
            mShownTitle = getSelfChannelName() + " / " + getVideoProgramTitle();
        } else {
            // For other channels the video program title is ignored and programTitle is used as
            // is.
            mShownTitle = getProgramTitle();
        }
    }

    public String getSubDescription() {
        return subDescription;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }


    /**
     * isNotRealVideo and isRealVideo are exact opposites, both testing videoType against 1; the
     * default videoType of 0 counts as not real.
     */
    public boolean isNotRealVideo() {
        return getVideoType() != 1;
    }

    public boolean isRealVideo() {
        return getVideoType() == 1;
    }

    /**
     * 根据加载的具体视频信息来判断videoType
     */
    public void generateVideoType(String vid) {
        // The type is set before any check, so every exit path, including the early return on an
        // empty vid, leaves a fresh value rather than one from an earlier call.
        setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum.MOVIE.getType());
        if (StringUtils2.isEmpty(vid)) {
            return;
        }

        // Only the video lists inside videoModule's module items are searched; featureList and
        // recommendList play no part, and items whose video list is null are skipped.
        if (videoModule != null && videoModule.getVideoListData() != null) {
            for (int i = 0; i < videoModule.getVideoListData().size(); i++) {
                MZModuleItemV3Entity module = videoModule.getVideoListData().get(i);

                if (module.getVideoList() != null) {
                    ArrayList<MZVideoV3Entity> videoList = module.getVideoList();

                    for (int j = 0; j < videoList.size(); j++) {
                        // The first match wins: for a vid found in any list the type becomes
                        // SIDELIGHTS and the scan stops at once.
                        if (StringUtils2.contentEquals(vid, videoList.get(j).getVid())) {
                            setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum.SIDELIGHTS.getType());
                            return;
                        }
                    }
                }

            }
        }

        // No match in any list, so the type stays MOVIE.
        setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum.MOVIE.getType());
    }


    public MZAlbumInfoV3Entity getHistoryAlbum() {
        return historyAlbum;
    }

    public void setHistoryAlbum(MZAlbumInfoV3Entity historyAlbum) {
        this.historyAlbum = historyAlbum;
    }

    public MZVideoInfoV3Entity getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(MZVideoInfoV3Entity videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ArrayList<MZVideoV3Entity> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(ArrayList<MZVideoV3Entity> featureList) {
        this.featureList = featureList;
    }

    public MZModuleListV3Entity getVideoModule() {
        return videoModule;
    }

    public void setVideoModule(MZModuleListV3Entity videoModule) {
        this.videoModule = videoModule;
    }

    public ArrayList<MZAlbumV3Entity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<MZAlbumV3Entity> recommendList) {
        this.recommendList = recommendList;
    }

    public ArrayList<ChannelProgramDetailSortModuleItemBean> getModuleBeanList() {
        return moduleBeanList;
    }

    public void setModuleBeanList(ArrayList<ChannelProgramDetailSortModuleItemBean> moduleBeanList) {
        this.moduleBeanList = moduleBeanList;
    }

    public String getMzAid() {
        return mzAid;
    }

    public void setMzAid(String mzAid) {
        this.mzAid = mzAid;
    }

    public String getMzVid() {
        return mzVid;
    }

    public void setMzVid(String mzVid) {
        this.mzVid = mzVid;
    }

    /**
     * 判断视频是否是腾讯视频
     */
    public boolean isTencentCp() {
        // Compares the stored cpId with 32 only; the default cpId of 16 gives false.
        return cpId == 32;
    }

    /**
     * Public field with no accessors, starting as an empty string.
     */
    public String preFromPage = "";

    /**
     * The activity flag and activity data are set separately, and nothing here keeps them in step,
     * so the flag can be true while the data is null.
     */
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
