/*
 * Holds the player's session state in one process-wide object: the queued videos, the current
 * index, the chosen source and bitrate, the resume position, and many UI flags. Callers set
 * mVideoList and mCurrentPlayIndex, then call getTargetItem(). That picks a PlayItem from the
 * current entry's playList and caches it in mTargetPlayItem, which bTime, eTime, isLetvSource,
 * savePlayPositionInfo and reportDetailStatistic then read. getBeginPlayPosition looks up the
 * stored position for mCurrentTitle, so NotifyPlayIndexChange should set that title first. When
 * playback ends, savePlayPositionInfo writes the position table and queues a history sync, and
 * reportDetailStatistic sends the play statistics event.
 */
package com.meizu.media.video.base.player.bean;

import android.content.Context;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayPositionDbHelper;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayPositionEntity;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.PlayHistoryBusiness;
import com.meizu.media.video.base.online.data.PlayHistorySyncBean;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.TDVipBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;

/**
 * The constructor is private, so the only way to get an instance is getInstance() or
 * createInstance(); every caller therefore shares the same fields.
 */
public class VideoPlayerDataBean {
    /**
     * Created lazily by createInstance(); it is never cleared, so once set the same object lives
     * for the rest of the process.
     */
    private static VideoPlayerDataBean mInstanch = null;
    private static String TAG = "VideoPlayerDataBean";
    /**
     * Margin subtracted from the stored duration in getBeginPlayPosition; a saved position this
     * close to the end restarts playback from 0 instead of resuming.
     */
    private static int PLAY_ENDTIME_CACHE = 5000;
    /**
     * Overwritten on every createInstance() call, even when the instance already exists, so it
     * always holds the most recently passed context.
     */
    public static Context mAppContext;
    private VideoPlayerDataBean() {
    }

    /**
     * One online entry: a video id and title plus the candidate PlayItems in playList. playIndex
     * is the assigned choice that getTargetPlayItem tries first when the user has picked no
     * source.
     */
    public static class OnlineVideoItem {
        public String vid;
        public String title;
        public String icon;
        public String cp;
        public int sort;
        public long contentSign;
        // 在线播放信息
        public ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList;
        public int playIndex;
        public String aid;
        // 是否已经下载
        public boolean isExistOrDownload = false;
        // 是否允许下载
        public boolean isAllownDownload = false;
    }

    /**
     * Local-file counterpart of OnlineVideoItem; only videoTitle is read in this class, by the
     * list overload of NotifyPlayIndexChange.
     */
    public static class NativeVideoItem {
        public int playSource;
        public int playSubSource;
        public String videoTitle; // local
        public int position; // local
        public long duration; // local
        public long lastAccess; // local
        public long btime; // local
        public long etime; // local
        public String playUri; // local
        public int subtitleTrack;
        public int audioTrack;
    }

    /**
     * Wraps either an online or a local description; most getters here read only mOnlineItem and
     * treat a null one as "nothing to return".
     */
    public static class VideoItem {
        // 在线播放信息
        public OnlineVideoItem mOnlineItem;
        // 本地播放信息
        public NativeVideoItem mNativeItem;
    }
    // 播放源
    public int mPlaySource;

    /**
     * Only the three constants are defined here; the field below is left null until someone
     * assigns it.
     */
    public enum PlayCompleteMode{
    	SINGLEPLAY,//单集播放
    	SINGLECYCLE,//单集循环
    	LISTCYCLE//列表循环
    }
    
    public PlayCompleteMode mPlayCompleteMode;
    // 视频集合
    public ArrayList<VideoItem> mVideoList = new ArrayList<>();
    // 用户选择的CP源
    public int mUseSelectCpSource = -1;
    // 用户选择的码流
    public int mUseSelectRate = 4;
    // 当前的码流
    public int mCurrentRate = 4;
    // 当前播放的索引
    public int mCurrentPlayIndex;
    // 播放信息
    public RemotePlayBean mRemotePlayBean;
    // 当前播放的标题
    public String mCurrentTitle;
    // 播放的开始时间
    public int mBeginPlayPosition = 0;
    // 实际的码流
    public int mRealPlayBitrate = 2;
    // 播放的结束时间
    public int mDuration = 0;
    // 广告数量
    public int mAdsCount = 0;
    // 保存的播放器的播放位置信息
    public PlayPositionEntity mPlayPositionEntity = new PlayPositionEntity();
    // 目标播放路径
    public ChannelProgramDetailVideoItemBean.PlayItem mTargetPlayItem;
    // 播放器信息
    public PlayerBean mPlayerBean = new PlayerBean();
    // 是否按了返回键
    public boolean mPressBackKey = false;
    // 当前是否播放Dlna视频
    public boolean mIsCurrentDlna;
    // 是否回到全屏
    public boolean mIsBackToFullscreen = false;
    // 当前是否为本地播放
    public boolean mIsNativePlay;
    // 是否为本地转在线
    public boolean mIsNativeToOnline;
    // 是否为feed页
    public boolean mIsFeedpage = false;
    // 统计一下点击有效播放次数
    public int mIfPlayPositive = 0;
    // 是否详情页首次播放
    public boolean mIsDetailVideoFirstPlay;
    // 设置是否在线播放锁屏
    public boolean mIsOnlineLockScreen = false;
    // 是否横屏播放
    public boolean mIsScreenHorizontal = false;
    //是否为锁屏状态
    public boolean mIsLockScreen = false;
    // 是否已经启动服务
    public boolean mIsStartService = false;
    // 页面标识
    public String mPageKey = " ";
    public String mAid = " ";
    // 当前页数
    public int mCurrentPage = -1;
    // 当前音量
    public int mCurrentVolume = 0;
    // 是否点击了广告音量
    public boolean mIsClickAdVolume = false;
    // 窗口移动是否结束的标示
    public boolean mIsWindowMoveEnd = true;
    // 是否处于切换码流的过程中
    public boolean mIsSwitchCodeState = false;
    // 是否云端播放
    public boolean mIsFromCloud = false;
    // 是否浮窗
    public boolean mIsFloatWindow;


    /**
     * Synchronized so two first calls cannot create two instances. The context assignment sits
     * outside the null check, so a later call still replaces mAppContext.
     */
    public static synchronized void createInstance(Context context) {
        mAppContext = context;
        if (mInstanch == null) {
            mInstanch = new VideoPlayerDataBean();
        }
    }

    /**
     * 获取一个VideoPlayerDataBean单例对象
     */
    public static VideoPlayerDataBean getInstance() {
        // Lazy path for callers that never called createInstance(). It falls back to the
        // application context from AppConfig, and the synchronized createInstance() makes the
        // creation itself single.
        if (mInstanch == null) {
            createInstance(AppConfig.getAppContext());
        }
        return mInstanch;
    }

    /**
     * 获取当前播的列表
     */
    public ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> getTargetPlayList() {
        // The same bounds check guards every accessor that reads the current entry; an index of -1
        // or past the end yields null instead of throwing.
        if (mVideoList != null && mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mVideoList.size()) {
            if (mVideoList.get(mCurrentPlayIndex).mOnlineItem != null) {
                return mVideoList.get(mCurrentPlayIndex).mOnlineItem.playList;
            }
        }
        return null;
    }

    public String getVid() {
    	// Placeholder returned when the index is out of range or the entry has no online item.
    	// Callers get this fixed value, not null.
    	String vid = "  ";
        if (mVideoList != null && mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mVideoList.size()) {
             if(mVideoList.get(mCurrentPlayIndex).mOnlineItem != null){
            	 vid = mVideoList.get(mCurrentPlayIndex).mOnlineItem.vid;
             }
        }
        return vid;
    }
    
    public synchronized void NotifyBitrateChange() {
    }

    public void setRemotePlayBean(RemotePlayBean remotePlayBean) {
        mRemotePlayBean = remotePlayBean;
    }

    public boolean isAllownDownload() {
        // mOnlineItem is not null-checked here. A local-only entry throws inside the try, and the
        // catch logs it and falls through to false.
        try {
            if (mVideoList != null && mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mVideoList.size()) {
                return mVideoList.get(mCurrentPlayIndex).mOnlineItem.isAllownDownload;
            }
        } catch (Exception e) {
            Log.e(TAG, "video isAllownDownload Exception: " + e);
        }
        return false;
    }

    public synchronized void NotifyPlayIndexChange() {
        try {
            // An out-of-range index leaves mCurrentTitle unchanged, so the previous title is
            // written to the entity again below.
            if (mVideoList != null && mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mVideoList.size()) {
                mCurrentTitle = mVideoList.get(mCurrentPlayIndex).mOnlineItem.title;
            }
            // Keeps the position entity keyed by the same title that getBeginPlayPosition later
            // uses for its database lookup.
            mPlayPositionEntity.setVideoTitle(mCurrentTitle);
        } catch (Exception e) {
            Log.e(TAG, "video NotifyPlayIndexChange Exception: " + e);
        }
    }

    public synchronized void NotifyPlayIndexChange(ArrayList<NativeVideoItem> items, int position) {
        try {
            // Only the upper bound is checked. A negative position throws before setVideoTitle
            // runs, so the entity keeps its old title and the error is only logged.
            if (items != null && position < items.size()) {
                mCurrentTitle = items.get(position).videoTitle;
            }
            mPlayPositionEntity.setVideoTitle(mCurrentTitle);
        } catch (Exception e) {
            Log.e(TAG, "video NotifyPlayIndexChange Exception: " + e);
        }
    }

    public boolean isVip() {
        boolean isVip = false;
        // Each account getter here fetches the bean afresh from RequestManagerBusiness rather than
        // caching it, so it reflects the latest login state.
        TDVipBean vipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (vipBean != null) {
            isVip = vipBean.isIfVip();
        }
        return isVip;
    }

    public boolean getIsLogin() {
        boolean isLogin = false;
        TDVipBean vipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (vipBean != null) {
            isLogin = vipBean.isIfLogin();
        }
        return isLogin;
    }

    public String getAccessToken() {
        // Starts as an empty string so that a missing bean or a missing openId object still yields
        // a string.
        String token = "";
        TDVipBean vipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (vipBean != null && vipBean.getTdOpenIdBean() != null) {
            token = vipBean.getTdOpenIdBean().getCookie();
        }
        // A null or whitespace-only cookie is normalized to an empty string; otherwise the cookie
        // is returned untrimmed.
        return (token == null || token.trim().equals("")) ? "" : token;
    }

    public String getVipCookie() {
        String token = "";
        TDVipBean vipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (vipBean != null && vipBean.getTdOpenIdBean() != null) {
            token = vipBean.getTdOpenIdBean().getCookie();
        }
        if (token == null || token.trim().equals("")) {
            return "";
        }
        // Only built when a non-blank cookie exists. The format is the cookie, a double
        // underscore, then getUserId(), so a missing user id leaves the string ending in "__".
        String cookie = "yktk=" + token + "__" + getUserId();
        return cookie;
    }

    public String getDanmuCookie() {
        String token = "";
        TDVipBean vipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (vipBean != null && vipBean.getTdOpenIdBean() != null) {
            token = vipBean.getTdOpenIdBean().getCookie();
        }
        if (token == null || token.trim().equals("")) {
            return "";
        }
        // Joins the cookie with getStoken() and getPtoken() as semicolon-separated pairs. Those
        // two return empty strings when absent, which leaves their keys with empty values.
        String cookie = "yktk=" + token + ";stoken=" + getStoken() + ";ptoken=" + getPtoken();
        return cookie;
    }

    public String getUserId() {
        String userId = "";
        TDVipBean vipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (vipBean != null && vipBean.getTdOpenIdBean() != null) {
            // Appended to an empty string so the id, whatever its type, comes back as text.
            userId += vipBean.getTdOpenIdBean().getTudouId();
        }
        return userId;
    }

    public String getStoken() {
        String stoken = "";
        TDVipBean vipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (vipBean != null && vipBean.getTdOpenIdBean() != null && vipBean.getTdOpenIdBean().getStoken() != null) {
            stoken += vipBean.getTdOpenIdBean().getStoken();
        }
        return stoken;
    }

    public String getPtoken() {
        String ptoken = "";
        TDVipBean vipBean = RequestManagerBusiness.getInstance().getTDVipBeanByFlymeName();
        if (vipBean != null && vipBean.getTdOpenIdBean() != null && vipBean.getTdOpenIdBean().getPtoken() != null) {
            ptoken += vipBean.getTdOpenIdBean().getPtoken();
        }
        return ptoken;
    }

    // 获得CP源
    public String getSourceCp() {
        String sourceCp = null;
        try {
            // The size() > 0 check is already implied by the index bounds. Any exception, such as
            // an empty playList, is swallowed and leaves the result null.
            if (mVideoList != null && mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mVideoList.size() && mVideoList.size() > 0) {
                OnlineVideoItem item = mVideoList.get(mCurrentPlayIndex).mOnlineItem;
                if (item != null) {
                    // A cached video reports the cp stored on the entry itself. Otherwise the cp
                    // of the first play-list item is used, not that of mTargetPlayItem.
                    boolean isCached = getIsCached();
                    if (isCached) {
                        sourceCp = mVideoList.get(mCurrentPlayIndex).mOnlineItem.cp;
                    } else {
                        sourceCp = mVideoList.get(mCurrentPlayIndex).mOnlineItem.playList.get(0).cp;
                    }
                }
            }
        } catch (Exception e) {
        }
        return sourceCp;
    }

    // 获得CP源对应的路径
    public String getSourcePath() {
        String sourcePath = null;
        try {
            if (mVideoList != null && mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mVideoList.size() && mVideoList.size() > 0) {
                // 在线
                if (mVideoList.get(mCurrentPlayIndex).mOnlineItem != null) {
                    // The cache record is found by the entry's play list and title together; the
                    // saved file path is returned only when such a record exists.
                    CachedItem videoItem = CachedDbManager.getInstance().getVideoByPlayList(mVideoList.get(mCurrentPlayIndex).mOnlineItem.playList, mVideoList.get(mCurrentPlayIndex).mOnlineItem.title);
                    if (videoItem != null) {
                        sourcePath = videoItem.saveFile;
                    }
                }
            }
        } catch (Exception e) {
        }
        return sourcePath;
    }

    // 判断视频是否被缓存
    public boolean getIsCached() {
        boolean isCached = false;
        try {
            if (mVideoList != null && mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mVideoList.size() && mVideoList.size() > 0) {
                if (mVideoList.get(mCurrentPlayIndex).mOnlineItem != null) {
                    // Uses the same play-list plus title key as getSourcePath, so the two agree on
                    // whether the current entry is downloaded.
                    isCached = CachedDbManager.getInstance().isVideoCached(mVideoList.get(mCurrentPlayIndex).mOnlineItem.playList, mVideoList.get(mCurrentPlayIndex).mOnlineItem.title);
                }
            }
        } catch (Exception e) {
        }
        return isCached;
    }

    /**
     * 判断缓存视频清晰度
     */
    public String getCachedFormate(String path) {
        String title = "";
        // Looks up by file path rather than by play list; an unknown path gives an empty string.
        CachedItem item = CachedDbManager.getInstance().getVideo(path);
        if (item != null) {
            title = item.formate;
        }
        return title;
    }

    /**
     * 根据code转换期望播放的cp源
     */
    public static int convertUserSelectCpSource(String cp) {
        // Codes are mapped to the cpSource numbers that getTargetPlayItem matches on. For example,
        // "4" becomes 3, and getTargetPlayItem maps cpSource 3 back to cp "4"; "2" becomes 1,
        // which maps back to "2".
        int playERROR = 0;
        int playLetv = 1;
        int playTudou = 2;
        int playYouku = 3;
        int playAnHu = 4;
        int playPPtv = 5;
        int playSohu = 6;
        int playBaidu = 7;
        // null, empty and any unlisted code all return 0; only the unlisted case is logged.
        if (cp == null || cp.isEmpty()) {
            return playERROR;
        }
        if (cp.equals( "4")){
            return playYouku;
        }
        if (cp.equals( "2")){
            return playLetv;
        }
        if (cp.equals( "3")){
            return playTudou;
        }
        if (cp.equals( "1")){
            return playAnHu;
        }
        if (cp.equals( "6")){
            return playPPtv;
        } 
        if (cp.equals( "7")){
            return playSohu;
        }
        if (cp.equals( "8")){
            return playBaidu;
        }
        // Reached for codes such as "5" that have no mapping; the caller gets the same 0 as for
        // null input.
        Log.e(TAG, "video convertUserSelectCpSource cp:" + cp);
        return playERROR;
    }

    /**
     * 根据code转换播放来源
     */
    public static String converPlaySource(int playsource) {
        Log.d(TAG, "video converPlaySource() called with: " + "playsource = [" + playsource + "]");
        // Turns a numeric play-source code into the Chinese label stored in play-history sync
        // records. Unlisted codes, such as 11 through 17, give an empty string.
        switch (playsource){
            case 1:
               return "在线视频页";
            case 2:
                return "本地视频页";
            case 3:
                return "文件管理器";
            case 4:
                return "相机";
            case 5:
                return "播放历史页";
            case 6:
                return "邮件";
            case 7:
                return "浏览器";
            case 8:
                return "彩信";
            case 9:
                return "图库";
            case 10:
                return "NFC";
            case 18:
                return "资讯";
            case 100:
                return "其他";
            default:
                return "";
        }
    }

    /**
     * 获取播放路径
     */
    public ChannelProgramDetailVideoItemBean.PlayItem getTargetItem() {
        // Uses the user's source choice when it is in 1..6; otherwise it uses the entry's assigned
        // playIndex. The result is cached because the time, cp and history methods read
        // mTargetPlayItem rather than recomputing it.
        mTargetPlayItem = getTargetPlayItem(mCurrentPlayIndex, mUseSelectCpSource);
        return mTargetPlayItem;
    }


    public int bTime() {
        int btime = -1;
        // A non-positive raw value means no begin time and returns -1. Otherwise the value is cast
        // to int and passed to VideoUtils.toMillis.
        if (mTargetPlayItem != null && (int) (mTargetPlayItem.btime) > 0) {
            btime = VideoUtils.toMillis((int) (mTargetPlayItem.btime));
        }
        return btime;
    }

    public int eTime() {
        int etime = -1;
        // Unlike bTime, the raw value must be at least 1000 before it counts, so 999 gives -1 and
        // 1000 is converted.
        if (mTargetPlayItem != null && (int) (mTargetPlayItem.etime) >= 1000) {
            etime = VideoUtils.toMillis((int) (mTargetPlayItem.etime));
        }
        return etime;
    }

    public boolean isLetvSource() {
    	boolean isLetvSource = false;
        if (mTargetPlayItem != null && mTargetPlayItem.cp != null) {
        	// True only for cp code "2", the code that convertUserSelectCpSource maps to cpSource
        	// 1. It is false before getTargetItem() has run.
        	isLetvSource = mTargetPlayItem.cp.equals("2");
        }
        return isLetvSource;
    }

    public void savePlayPositionInfo(boolean isPlayHistory, boolean isPullData, boolean isDetailPage, boolean ifBackGround, boolean isPlaying) {
        // Pull-data path: records playback that has no online entry. The sync bean gets fixed "0"
        // ids and channel type "6", and the current list and target item are not touched.
        if (isPullData) {
            if (mPlayPositionEntity != null) {
                Log.d(TAG, "video savePlayPositionInfo mPlayPositionEntity:" + mPlayPositionEntity.toString());
                Log.d(TAG, "video savePlayPositionInfo palyUri:" + mPlayPositionEntity.getPlayUri());
                // Takes the title from the saved entity, so after this call mCurrentTitle matches
                // what was just written to the database.
                mCurrentTitle = mPlayPositionEntity.getVideoTitle();
                PlayPositionDbHelper.getInstance().insertOrUpdatePlayHistory(mPlayPositionEntity);
                PlayHistoryEntity playHistoryEntity = null;
                int cp = 0;
                // Falls back to cp 0 when no global cp bean has been loaded.
                if (ConstansBean.sCpBean != null) {
                	cp = ConstansBean.sCpBean.getR_cp();
				}
                playHistoryEntity = PlayHistoryEntity.create(mPlayPositionEntity.getPlaySource(), mPlayPositionEntity.getPlaySubSource(), mPlayPositionEntity.getPosition(), mPlayPositionEntity.getDuration(), mPlayPositionEntity.getLastAccess(), mPlayPositionEntity.getRealPlayTime(), mPlayPositionEntity.getPlayUri(), mPlayPositionEntity.getVideoTitle(), null, null, null, null, null, null, null, cp, null, null, null);
                playHistoryEntity.setStartposition(mBeginPlayPosition);
                playHistoryEntity.setLastAccess(System.currentTimeMillis());
                String playSourceName = converPlaySource(mPlayPositionEntity.getPlaySource());
                String detailSource = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
                String channelType = "6";
                String prefromPage = "0";
                String aid = "0";
                String vid = "0";
                String cid = "0";
                String endPage = mIsFloatWindow ? "悬浮窗播放页" : "播放页";
                // The end position never goes below where playback began. For example, begin 30000
                // and position 90000 give start 30 and end 90 in the sync bean; a position of
                // 10000 gives end 30.
                int endPosition = mPlayPositionEntity.getPosition() > mBeginPlayPosition ? mPlayPositionEntity.getPosition() : mBeginPlayPosition;
                int startPosition = mBeginPlayPosition;
                boolean isAd = false;
                int adCount = 0;
                String playUri = mPlayPositionEntity.getPlayUri();
                int duration = (int) (mPlayPositionEntity.getDuration());
                boolean isSubmitLogin = true;
                boolean isPullFlag = false;
                boolean isProxyFlag = mIsFloatWindow;
                int realPlayBitrate = 0;
                // The positional arguments must line up with the PlayHistorySyncBean constructor.
                // Positions are divided by 1000 here, while playUri and duration are passed raw.
                PlayHistorySyncBean syncBean = new PlayHistorySyncBean(detailSource,channelType,aid,vid,prefromPage,cid,isAd,adCount,realPlayBitrate,startPosition / 1000,endPosition / 1000,playSourceName,endPage,playUri,vid, duration,isSubmitLogin,isPullFlag,playHistoryEntity.getLastAccess(),playHistoryEntity.getRealPlaytime(),false,isProxyFlag,1,false,"0","0",cp);
                syncBean.videoTitle = mPlayPositionEntity.getVideoTitle();
                // A background save still queues the sync bean but drops the history entity and
                // clears isPull, so only the sync record is submitted.
                if(ifBackGround){
                	playHistoryEntity = null;
                	syncBean.isPull = false;
                }
                PlayHistoryBusiness.getInstance().add(syncBean,playHistoryEntity);
               }
        } else if (mPlayPositionEntity != null && mCurrentTitle != null && !mCurrentTitle.isEmpty()) {
            // Online path. It runs only when a non-empty current title exists, and it relies on
            // mRemotePlayBean, the current online entry and mTargetPlayItem all being set; any
            // null among them is caught below.
            mPlayPositionEntity.setVideoTitle(mCurrentTitle);
            Log.d(TAG, "video savePlayPositionInfo mPlayPositionEntity:" + mPlayPositionEntity.toString());
            Log.d(TAG, "video savePlayPositionInfo mAdsCount:" + mAdsCount);
            Log.d(TAG, "video savePlayPositionInfo mRealPlayBitrate:" + mRealPlayBitrate);
            Log.d(TAG, "video savePlayPositionInfo mBeginPlayPosition:" + (mBeginPlayPosition / 1000));
            try {
                // The position table is updated only for real history saves; a non-history call
                // still goes on to build and queue the sync bean.
                if(isPlayHistory) {
                    PlayPositionDbHelper.getInstance().insertOrUpdatePlayHistory(mPlayPositionEntity);
                }
                // The remote bean's aid is the default. The current entry's aid replaces it unless
                // that aid is empty or "0".
                String aid = mRemotePlayBean.getmAid();
                if (!StringUtils2.isEmpty((CharSequence) mVideoList.get(mCurrentPlayIndex).mOnlineItem.aid)
                        && !StringUtils2.contentEquals((CharSequence) "0", (CharSequence) mVideoList.get(mCurrentPlayIndex).mOnlineItem.aid)) {
                    aid = mVideoList.get(mCurrentPlayIndex).mOnlineItem.aid;
                }
                // Converts the target item's cp string into the numeric cp stored with the history
                // record.
                int cp = ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, mTargetPlayItem.cp);
                PlayHistoryEntity playHistoryEntity = PlayHistoryEntity.create(mPlayPositionEntity.getPlaySource(), mPlayPositionEntity.getPlaySubSource(), mPlayPositionEntity.getPosition(), mPlayPositionEntity.getDuration(), mPlayPositionEntity.getLastAccess(), mPlayPositionEntity.getRealPlayTime(), mPlayPositionEntity.getPlayUri(), mPlayPositionEntity.getVideoTitle(), mVideoList.get(mCurrentPlayIndex).mOnlineItem.icon, mRemotePlayBean.getmCid(), aid, mRemotePlayBean.getmVid(), mVideoList.get(mCurrentPlayIndex).mOnlineItem.vid, mRemotePlayBean.getmChannelType(), mRemotePlayBean.getmDetailSource(), cp, mTargetPlayItem.vid, mTargetPlayItem.aid, mRemotePlayBean.getmCpColumnId());
                playHistoryEntity.setCpIdStr(mTargetPlayItem.cp);
                playHistoryEntity.setCpVid(mTargetPlayItem.vid);
                playHistoryEntity.setRate(mRealPlayBitrate);
                playHistoryEntity.setStartposition(mBeginPlayPosition);
                playHistoryEntity.setLastAccess(System.currentTimeMillis());
                playHistoryEntity.setVip(mRemotePlayBean.isVip());
                playHistoryEntity.setProxyId(true);
                // Same rule as the pull path: the reported exit point is the larger of the current
                // position and the begin position.
                int mExitPlayPosition =  mPlayPositionEntity.getPosition() > mBeginPlayPosition ? mPlayPositionEntity.getPosition() : mBeginPlayPosition;
                Log.d(TAG, "video savePlayPositionInfo mExitPlayPosition:" + (mExitPlayPosition / 1000));
                String endactivity = "播放页";
                // Detail page wins over floating window, which wins over feed page; with none of
                // these set the label stays the plain player page.
                if (isDetailPage) {
                    endactivity = "详情播放页";
                } else if (mIsFloatWindow) {
                    endactivity = "悬浮窗播放页";
                } else if (mIsFeedpage) {
                    endactivity = "视频联播页";
                }
                PlayHistorySyncBean syncBean = new PlayHistorySyncBean(mRemotePlayBean.getmDetailSource(),
                        mRemotePlayBean.getmChannelType(), aid,
                        mVideoList.get(mCurrentPlayIndex).mOnlineItem.vid, mTargetPlayItem.cp, mTargetPlayItem.vid,
                        mAdsCount > 0, mAdsCount, mRealPlayBitrate, mBeginPlayPosition / 1000, mExitPlayPosition / 1000,
                        mRemotePlayBean.getmPreFromPage(), endactivity, null,
                        mVideoList.get(mCurrentPlayIndex).mOnlineItem.vid, (int) (mPlayPositionEntity.getDuration()), true, true,
                        playHistoryEntity.getLastAccess(), playHistoryEntity.getRealPlaytime(), isDetailPage, mIsFloatWindow, mIfPlayPositive, isPlaying, mTargetPlayItem.aid, mRemotePlayBean.getmCpColumnId(), cp);
                syncBean.videoTitle = mPlayPositionEntity.getVideoTitle();
                // Channel type "9" marks a user channel and carries the remote bean's category id;
                // every other channel type gets flag 0 and column "0".
                if (CommonUtil.isSameString("9", mRemotePlayBean.getmChannelType())) {
                    syncBean.isUserChannel = 1;
                    syncBean.columnId = mRemotePlayBean.getSelfChannelCategoryId();
                } else {
                    syncBean.isUserChannel = 0;
                    syncBean.columnId = "0";
                }
                // The history entity is kept only when the remote bean asks for pulling, its
                // videoType is 1, and this is a history save. In every other case only the sync
                // bean is submitted, with isPull cleared.
                if(!(mRemotePlayBean.isIfpull() && mRemotePlayBean.getVideoType() == 1)
                    || !isPlayHistory){
                  playHistoryEntity = null;
                  syncBean.isPull = false;
                }
                // For non-history saves the end point is collapsed onto the start and the duration
                // is replaced by mDuration, the value getBeginPlayPosition last read from the
                // database.
                if(!isPlayHistory){
                    syncBean.endposition = syncBean.startposition;
                    syncBean.duration = mDuration;
                }
                PlayHistoryBusiness.getInstance().add(syncBean,playHistoryEntity);
                // The ad count is reset only after a successful submit; if an exception occurs it
                // carries over to the next save.
                mAdsCount = 0;
            } catch (Exception e) {
                Log.e(TAG, "video savePlayPositionInfo Exception:" + e);
            }
        }
        // Reset on every call, on both paths and even when nothing was saved, so each save reports
        // the positive-play count gathered since the last one.
        mIfPlayPositive = 0;
    }

    public void reportDetailStatistic(boolean ifLong, boolean ifEnd) {
        String source = "";
        String aid = "";
        String vid = "";
        String detailSource = "";
        String randomVid = "";
        String randomAid = "";
        String cid = "0";
        String resolution = "高清";
        String prePage = "";
        int adLengthBegin = 0;
        int adLengthPlay = 0;
        int adLengthMid = 0;
        int adLengthPlayMid = 0;
        int adLengthEnd = 0;
        int adLengthPlayEnd = 0;
        int play_duration = 0;
        // mBeginPlayPosition is divided by 1000 for the report, the same scaling the history sync
        // uses.
        long videoStartPosition = mBeginPlayPosition / 1000;
        int videoEndPosition = 0;
        int videoTotalLength = 0;
        String endactivity = "详情播放页";
        boolean adChoice = false;
        int reportType = 1;

        // Each ad time from PlayerBean is cast to int and divided by 1000, so values under 1000
        // report as 0.
        if (mPlayerBean != null) {
            adLengthBegin = (int) mPlayerBean.getPreAdTime() / 1000;
            adLengthPlay = (int) mPlayerBean.getPlayPreAdTime() / 1000;
            adLengthMid = (int) mPlayerBean.getMidAdTime() / 1000;
            adLengthPlayMid = (int) mPlayerBean.getPlayMidAdTime() / 1000;
            adLengthEnd = (int) mPlayerBean.getPostAdTime() / 1000;
            adLengthPlayEnd = (int) mPlayerBean.getPlayPostAdTime() / 1000;
            adChoice = mPlayerBean.isPlayAd();
        }
        // mRealPlayBitrate 1..5 selects a resolution label from highest to lowest; any other value
        // keeps the default, which is the same label as 3. For example, the default bitrate 2
        // gives the second label.
        if (mRealPlayBitrate == 1) {
            resolution = "蓝光";
        } else if (mRealPlayBitrate == 2) {
            resolution = "超清";
        } else if (mRealPlayBitrate == 3) {
            resolution = "高清";
        } else if (mRealPlayBitrate == 4) {
            resolution = "标清";
        } else if (mRealPlayBitrate == 5) {
            resolution = "流畅";
        }

        // For a long report the end page stays the detail-page label. Otherwise floating window is
        // checked before feed page.
        if (!ifLong) {
            if (mIsFloatWindow) {
                endactivity = "悬浮窗播放页";
            } else if (mIsFeedpage) {
                endactivity = "视频联播页";
            } else {
                endactivity = "播放页";
            }
        }
        // Derived from the label just chosen rather than from mIsFeedpage directly, so a long
        // report never counts as coming from the feed page.
        boolean fromContinuousPage = StringUtils2.contentEquals((CharSequence) endactivity, (CharSequence) "视频联播页");
        // Total length and end position are reported in seconds, and the end is raised to at least
        // the begin position. For example, position 45000 and begin 60000 report an end of 60. The
        // real play time is passed unscaled.
        if (mPlayPositionEntity != null) {
            videoTotalLength = (int) (mPlayPositionEntity.getDuration()) / 1000;
            videoEndPosition = mPlayPositionEntity.getPosition();
            play_duration = (int) (mPlayPositionEntity.getRealPlayTime());
            videoEndPosition = videoEndPosition > mBeginPlayPosition ? videoEndPosition : mBeginPlayPosition;
            videoEndPosition = videoEndPosition / 1000;
        }
        if (mRemotePlayBean != null) {
            source = mRemotePlayBean.getmChannelType();
            randomAid = mRemotePlayBean.getmAid();
            cid = mRemotePlayBean.getmCid();
            detailSource = CommonUtil.getChannelTitle(cid);
            prePage = mRemotePlayBean.getmPreFromPage();
        }
        // Only the upper bound of the index is checked here. The entry's own vid and non-"0" aid
        // override the remote bean's aid; the target item supplies the separate vid and aid below.
        if (mVideoList != null) {
            int size = mVideoList.size();
            if (size > 0 && mCurrentPlayIndex < size) {
                VideoItem videoItem = mVideoList.get(mCurrentPlayIndex);
                if (videoItem != null) {
                    OnlineVideoItem onlineItem = videoItem.mOnlineItem;
                    if (onlineItem != null) {
                        randomVid = onlineItem.vid;
                        if (!StringUtils2.isEmpty((CharSequence) onlineItem.aid) && !StringUtils2.contentEquals((CharSequence) "0", (CharSequence) onlineItem.aid)) {
                            randomAid = onlineItem.aid;
                        }
                    }
                }
            }
        }
        if (mTargetPlayItem != null) {
            vid = mTargetPlayItem.vid;
            aid = mTargetPlayItem.aid;
        }
        // ifEnd wins and gives 3, then ifLong gives 0. Otherwise a non-floating report gives 4
        // from the feed page or 2 elsewhere, and a floating-window report keeps the default 1.
        if (ifEnd) {
            reportType = 3;
        } else if (ifLong) {
            reportType = 0;
        } else if (!mIsFloatWindow) {
            reportType = fromContinuousPage ? 4 : 2;
        }
        // The argument order must match reportLongEvent; all positions and ad lengths have already
        // been converted to seconds above.
        StatsReporterProxy.getInstance().reportLongEvent(randomVid, randomAid, vid, aid, adLengthBegin, adLengthPlay, adLengthMid, adLengthPlayMid, adLengthEnd, adLengthPlayEnd, adChoice, (int) videoStartPosition, videoEndPosition, videoTotalLength, play_duration, source, resolution, prePage, endactivity, reportType, cid, detailSource);
    }

    /**
     * 开始播放的位置
     */
    public synchronized int getBeginPlayPosition() {
        // Keyed by mCurrentTitle, so NotifyPlayIndexChange or savePlayPositionInfo must have set
        // the title for the right video first.
        PlayPositionEntity playPositionEntity = PlayPositionDbHelper.getInstance().queryPlayPosition(mCurrentTitle);
        Log.d(TAG, "video getBeginPlayPosition entity:" + playPositionEntity);
        if (playPositionEntity != null && playPositionEntity.getVideoTitle() != null && !playPositionEntity.getVideoTitle().isEmpty()) {
            // Resume only from the open range between 0 and duration minus PLAY_ENDTIME_CACHE. For
            // example, with duration 600000 a saved 30000 resumes at 30000, while 597000 (past
            // 595000) or 0 restarts at 0.
            if ((playPositionEntity.getPosition() <= 0) || (playPositionEntity.getPosition() >= ((int) (playPositionEntity.getDuration())) - PLAY_ENDTIME_CACHE) ) {
                mBeginPlayPosition = 0;
            } else {
                mBeginPlayPosition = playPositionEntity.getPosition();
            }
            // mDuration is refreshed only when a stored record with a title exists. A missing
            // record resets the begin position but leaves the old mDuration in place.
            mDuration = (int) (playPositionEntity.getDuration());
        } else {
            mBeginPlayPosition = 0;
        }
        return mBeginPlayPosition;
    }

    /**
     * Falls back step by step and returns the first match. An index outside mVideoList, or an
     * entry with no online item, returns null.
     */
    private ChannelProgramDetailVideoItemBean.PlayItem getTargetPlayItem(int position, int cpSource) {
        ChannelProgramDetailVideoItemBean.PlayItem targetPlayItem = null;
        if (mVideoList != null && mVideoList.size() > position && position >= 0) {
            boolean isSucessfully = false;
            // Only 1..6 count as a user choice. -1 (the default), 0, 7 and larger all take the
            // assigned playIndex branch below.
            if (cpSource <= 0 || cpSource >= 7) {
                isSucessfully = false; // 不使用用户选择的持续源
            } else {
                isSucessfully = true;
            }
            if (mVideoList.get(position).mOnlineItem == null) {
                return null;
            }
            int playIndex = mVideoList.get(position).mOnlineItem.playIndex;
            ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = mVideoList.get(position).mOnlineItem.playList;
            ChannelProgramDetailVideoItemBean.PlayItem item = null;
            // User-choice cascade: the chosen cp with openType "4" (or "4"/"8" for cpSource 5 and
            // 6) and contentType "2"; then any openType "4" playable item; then the chosen cp with
            // openType "2"; then any openType "2" playable item; then the first contentType "3"
            // item. If none match, the result is null.
            if (isSucessfully) {
                // 使用用户选择的持续源ID
                if (item == null) {
                    // cpSource maps to cp codes 1→"2", 2→"3", 3→"4", 5→"6", 6→"7". cpSource 4
                    // matches nothing in this loop and only logs on each item.
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempItem : playList) {
                        if (cpSource == 1) {
                            if (tempItem.cp != null && tempItem.cp.equals("2")) {
                                if (tempItem.openType != null && tempItem.openType.equals("4")) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                        item = tempItem;
                                        break;
                                    }
                                }
                            }
                        } else if (cpSource == 2) {
                            if (tempItem.cp != null && tempItem.cp.equals("3")) {
                                if (tempItem.openType != null && tempItem.openType.equals("4")) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                        item = tempItem;
                                        break;
                                    }
                                }
                            }
                        } else if (cpSource == 3) {
                            if (tempItem.cp != null && tempItem.cp.equals("4")) {
                                if (tempItem.openType != null && tempItem.openType.equals("4")) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                        item = tempItem;
                                        break;
                                    }
                                }
                            }
                        } else if (cpSource == 5) {
                            if (tempItem.cp != null && tempItem.cp.equals("6")) {
                                if (tempItem.openType != null && (tempItem.openType.equals("4")||tempItem.openType.equals("8"))) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                        item = tempItem;
                                        break;
                                    }
                                }
                            }
                        } else if (cpSource == 6) {
                            if (tempItem.cp != null && tempItem.cp.equals("7")) {
                                if (tempItem.openType != null && (tempItem.openType.equals("4")||tempItem.openType.equals("8"))) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                    	item = tempItem;
                                            break;
                                        }
                                  }
                              }
                        } else if (cpSource == 7) {
                            if (tempItem.cp != null && tempItem.cp.equals("8")) {
                                if (tempItem.openType != null && (tempItem.openType.equals("4")||tempItem.openType.equals("8"))) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                    	item = tempItem;
                                            break;
                                        }
                                  }
                              }
                        } else {
                            Log.d(TAG, "video getTargetPlayItem Error");
                        }
                    }
                }
                // Ignores the chosen cp and takes the first playable openType "4" item from any
                // source.
                if (item == null) {
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempItem : playList) {
                        if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                            if (tempItem.openType != null && tempItem.openType.equals("4")) {
                                item = tempItem;
                                break;
                            }
                        }
                    }
                }
                // Only cpSource 1–3 have their own cp here. Every other cpSource, including 5 and
                // 6, falls into the branch that accepts cp "6".
                if (item == null) {
                    // 用户选择的CP源中 openType = 2 的播放项
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempItem : playList) {
                        if (cpSource == 1) {
                            if (tempItem.cp != null && tempItem.cp.equals("2")) {
                                if (tempItem.openType != null && tempItem.openType.equals("2")) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                        item = tempItem;
                                        break;
                                    }
                                }
                            }
                        } else if (cpSource == 2) {
                            if (tempItem.cp != null && tempItem.cp.equals("3")) {
                                if (tempItem.openType != null && tempItem.openType.equals("2")) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                        item = tempItem;
                                        break;
                                    }
                                }
                            }
                        } else if (cpSource == 3) {
                            if (tempItem.cp != null && tempItem.cp.equals("4")) {
                                if (tempItem.openType != null && tempItem.openType.equals("2")) {
                                    if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                        item = tempItem;
                                        break;
                                    }
                                }
                            }
                        } else if (tempItem.cp != null && tempItem.cp.equals("6")) {
                            if (tempItem.openType != null && tempItem.openType.equals("2")) {
                                if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                    item = tempItem;
                                    break;
                                }
                            }
                        } else {
                            Log.e(TAG, "video getTargetPlayItem Error");
                        }
                    }
                }
                // Last playable fallback before topics: the first contentType "2" item with
                // openType "2", whatever its cp.
                if (item == null) {
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempItem : playList) {
                        if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                            if (tempItem.openType != null && tempItem.openType.equals("2")) {
                                item = tempItem;
                                break;
                            }
                        }
                    }
                }
                // Returns a contentType "3" item, which is not a playable episode, only when no
                // contentType "2" item qualified above.
                if (item == null) {
                    // 找第一个专题
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempItem : playList) {
                        if (tempItem.contentType != null && tempItem.contentType.equals("3")) {
                            item = tempItem;
                            break;
                        }
                    }
                }
            } else {
                // 使用分配的持续源(playIndex)
                if (playIndex < playList.size()) {
                    // The assigned item is kept only if it is openType "4" and contentType "2". An
                    // index past the end skips this step, and a rejected item is cleared so the
                    // search loops below run.
                    item = playList.get(playIndex);
                    if (item.openType != null && item.openType.equals("4")) {
                        if (item.contentType != null && item.contentType.equals("2")) {
                            item = item;
                        } else {
                            item = null;
                        }
                    } else {
                        item = null;
                    }
                }
                // For example, with playIndex 0 pointing at an openType "2" item A and a later
                // openType "4" item B, A is rejected and B is chosen here.
                if (item == null) {
                    // 播第一个存在的openType = 4 的cp/
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempItem : playList) {
                        if (tempItem.openType != null && tempItem.openType.equals("4")) {
                            if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                                item = tempItem;
                                break;
                            }
                        }
                    }
                }
                // Same order of preference as the user branch: openType "4" first, then openType
                // "2", each requiring contentType "2".
                if (item == null) {
                    // 播第一个openType = 2 的cp。
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempItem : playList) {
                        if (tempItem.contentType != null && tempItem.contentType.equals("2")) {
                            if (tempItem.openType != null && tempItem.openType.equals("2")) {
                                item = tempItem;
                                break;
                            }
                        }
                    }
                }
                // Unlike the user-choice branch, this branch ends by taking any non-null item, so
                // it returns null only when playList has no non-null entries.
                if (item == null) {
                    // 播第一个非空的播放项
                    for (ChannelProgramDetailVideoItemBean.PlayItem tempItem : playList) {
                        if (tempItem != null) {
                            item = tempItem;
                            break;
                        }
                    }
                }
            }
            targetPlayItem = item;
        }
        return targetPlayItem;
    }
}
