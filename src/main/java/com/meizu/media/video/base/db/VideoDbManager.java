/*
 * Central access point for the app's local data: a lazily created singleton that holds an
 * application Context and builds each DAO (favorites, play history, report cache, local videos)
 * the first time a method needing it runs. Callers get the instance through getInstance, pass
 * entity data, and receive whatever the underlying DAO returns. Play-history reads go through
 * PlayHistoryDBHelper.getInstance rather than the cached playHistoryDao field, so they do not
 * depend on addPlayHistory having run first.
 */
package com.meizu.media.video.base.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.favorites.FavoritesDao;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayHistoryDBHelper;
import com.meizu.media.video.base.db.dbhelper.favorites.ReportCacheDbManager;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;
import com.meizu.media.video.base.local.data.LocalVideoHelper;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 */
public class VideoDbManager {
    
    /**
     * Single shared instance; init creates it under the class lock, and the code never replaces it
     * once it is set.
     */
    private static VideoDbManager instance;
    private FavoritesDao favoritesDao;
    private PlayHistoryDBHelper playHistoryDao;
    private ReportCacheDbManager reportCacheDao;
    /**
     * Kept so the DAO fields that need a Context can be built on demand; since it lives as long as
     * the singleton, getInstance supplies the application context.
     */
    private Context context;
    private LocalVideoHelper localVideoDao;

    private static final String shareKey = Constant.StoragePaths.downloadSubDir;
    
    private static final String cacheKey = Constant.StoragePaths.defaultRootPath;
    private static final String prefixKey = Constant.StoragePaths.dcimVideoDir;
    
    private static final String moviesDirName = Environment.DIRECTORY_MOVIES;
    private static final String videoDirPath = Environment.DIRECTORY_DCIM + "/Video";
    
    private VideoDbManager(Context context){
        this.context = context;
    }
    
    /**
     * Synchronized and re-checking null, so two threads racing through getInstance still create
     * only one manager; a later call with a different Context is ignored.
     */
    synchronized public static void init(Context context){
        if(instance == null){
            instance = new VideoDbManager(context);
        }
    }
    
    /**
     * Falls back to the application context from AppConfig when init has not been called, so
     * callers need no setup step.
     */
    public static VideoDbManager getInstance() {
        
        if (instance == null) {
            init(AppConfig.getAppContext());
        }
        return instance;
    }
        
    /**
     * Builds a FavoritesEntity from the detail bean and returns a count from FavoritesDao; it
     * writes no row itself. A null bean returns -1, but the DAO is still created first.
     */
    public int addFavorite(ChannelProgramDetailBean programDetailBean) {
        int ret = -1;
        if(favoritesDao == null){
            favoritesDao = new FavoritesDao(context);
        }
        if(programDetailBean != null){
            FavoritesEntity favoritesDta = new FavoritesEntity();
            favoritesDta.setCid(programDetailBean.getCid());
            favoritesDta.setAid(programDetailBean.getAid());
            favoritesDta.setVid(programDetailBean.getVid());
            favoritesDta.setCpAid(programDetailBean.getCpAid());
            favoritesDta.setCpVid(programDetailBean.getCpVid());
            favoritesDta.setMediaDataType(programDetailBean.getChannelType());
            favoritesDta.setDetailSource(programDetailBean.getDetailSource());
            favoritesDta.setImageUrl(programDetailBean.getImageUrl());
            favoritesDta.setChanelProgramName(programDetailBean.getProgramTitle());
            favoritesDta.setLabel1(CommonUtil.labelsToJson(programDetailBean.getLabelList()));
            // An empty Flyme name is stored as null, so entries made while logged out all carry
            // the same null account rather than an empty string.
            favoritesDta.setAccount(TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName())? null : MzAccountBaseManager.getInstance().getFlymeName());
            favoritesDta.setColumnId(programDetailBean.getSelfChannelCategoryId());
            favoritesDta.setSelfChannel(programDetailBean.isSelfChannel());
            favoritesDta.setCpId(programDetailBean.getCpId());
            // Real self-channel entries are counted by column id alone; all others go through
            // count with the full entity and false.
            if(favoritesDta.isRealSelfChannel()){
                ret = favoritesDao.countByColumnId(favoritesDta.getColumnId());
            }else{
                ret = favoritesDao.count(favoritesDta,false);
            }
        }
        return ret;
    }
    
    /**
     * Fills a PlayHistoryEntity from the arguments (the aid argument is stored as the cp aid) and
     * returns the vid that queryLatestItemVid finds for it.
     */
    public String addPlayHistory(int playSource, String videoTitle,
                                 String aid, String vid, String channelType,
                                 String detailSource) {
        if(playHistoryDao==null){
            playHistoryDao = new PlayHistoryDBHelper(context);
        }
        PlayHistoryEntity playHistoryEntity = new PlayHistoryEntity();
        playHistoryEntity.setPlaySource(playSource);
        playHistoryEntity.setVideoTitle(videoTitle);
        playHistoryEntity.setCpAid(aid);
        playHistoryEntity.setVid(vid);
        playHistoryEntity.setChannelType(channelType);
        playHistoryEntity.setDetailSource(detailSource);
        playHistoryEntity.setCpId(CommonUtil.isCpIdMatched()?32:16);
        playHistoryEntity.setAccount(TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName()) ? null : MzAccountBaseManager.getInstance().getFlymeName());
        return playHistoryDao.queryLatestItemVid(playHistoryEntity);
    }
    
    /**
     * Always reports status "1"; no failure status is ever set here, so an empty list from the
     * helper is the only sign that there is no history.
     */
    public ResultBean<PlayHistoryEntity> getPlayHistory(int playFrom){
        ResultBean<PlayHistoryEntity> result = new ResultBean<PlayHistoryEntity>();
        result.mStatus = new DataStatusBean();
        result.mStatus.setStatus("1");
        result.mData = PlayHistoryDBHelper.getInstance().queryAllPlayHistory(playFrom);
        return result;
    }
    
    public ResultBean<PlayHistoryEntity> getAllPlayHistory(){
        ResultBean<PlayHistoryEntity> result = new ResultBean<PlayHistoryEntity>();
        result.mStatus = new DataStatusBean();
        result.mStatus.setStatus("1");
        result.mData = PlayHistoryDBHelper.getInstance().queryHistoryWithPlayUri();
        return result;
    }
    
    /**
     * ReportCacheDbManager needs no Context, so whichever of the three report-cache methods runs
     * first can create it.
     */
    public List<ReportCacheEntity> getReportCaches(){
        
        if (reportCacheDao == null) {
            reportCacheDao = new ReportCacheDbManager();
        }
        return reportCacheDao.queryReportCaches();
    }
    
    public int addReportCache(ReportCacheEntity reportCacheEntity){
        
        if(reportCacheDao == null){
            reportCacheDao = new ReportCacheDbManager();
        }
        return reportCacheDao.insertOrUpdate(reportCacheEntity);
    }
    
    public int deleteReportCache(long reportId){
        
        if (reportCacheDao == null) {
            reportCacheDao = new ReportCacheDbManager();
        }
        return reportCacheDao.deleteWithId(reportId);
    }

    /**
     * Synchronized on the manager, so concurrent batch deletes run one after another.
     */
    public synchronized int deleteLocalVideos(ArrayList<Integer> ids){
        if (localVideoDao == null) {
            localVideoDao = new LocalVideoHelper(context);
        }
        return localVideoDao.batchDeleteByIds(ids);
    }

    public ArrayList<String> getLocalVideos(int[] taskTypes){
        if (localVideoDao == null) {
            localVideoDao = new LocalVideoHelper(context);
        }
        return localVideoDao.getCachedTaskKeys(taskTypes);
    }
}
