/*
 * Records, reads and deletes play history and reports playback statistics. add rewrites channel
 * type "9" to "1" or "2" depending on cpAid. It then either passes the entry to the database
 * helper's syncToServer, whose listener later runs refreshAndSyncJob when the result carries a
 * sync bean, or runs refreshAndSyncJob directly. That method updates the in-memory personal list,
 * persists it as JSON in SharedPreferences keyed by the account name, notifies OnRefreshListeners
 * and sends a stats report. Outside the video app package, entries go to the video service helper
 * as JSON instead. Reads merge server and local database history sorted by last access, and
 * deletions are reported to stats and removed from the database.
 */
package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.VideoDbManager;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayHistoryDBHelper;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放历史业务
 */
public class PlayHistoryBusiness {

    private final static String TAG = "PlayHistoryBusiness";


    /**
     * Context passed to every stats reporter call.
     */
    private Context mContext;

    /**
     * Lazily created singleton; createInstance keeps the first instance, so a later call with a
     * different context has no effect.
     */
    private static PlayHistoryBusiness sInstance;
    public static void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayHistoryBusiness(context);
        }
    }
    /**
     * Falls back to the application context from AppConfig when nothing has called createInstance
     * yet.
     */
    public static PlayHistoryBusiness getInstance() {
        if (sInstance == null) {
            createInstance(AppConfig.getAppContext());
        }
        return sInstance;
    }
    /**
     * Newest-first cache of the current account's personal history. It stays null until
     * syncHistory loads it from preferences or the setter assigns it.
     */
    private List<PlayHistoryEntity> mPersonalHistoryList;
    /**
     * Preferences file "PlayHistoryList", mapping an account name to the JSON text of that
     * account's personal history list.
     */
    private SharedPreferences mSharedPreferences;

    private PlayHistoryDBHelper mPlayHistoryDBHelper;

    private PlayHistoryBusiness(Context context) {
        this.mContext = context;
        mPlayHistoryDBHelper = new PlayHistoryDBHelper(context);
        mSharedPreferences = context.getApplicationContext().getSharedPreferences("PlayHistoryList", Context.MODE_PRIVATE);
    }

    /**
     * Created on first registration. CopyOnWriteArrayList iterates over a snapshot, so a listener
     * may add or remove listeners during a notification loop.
     */
    private CopyOnWriteArrayList<OnRefreshListener> onRefreshListeners;

    /**
     * Null listeners are ignored; registering the same listener twice makes it receive each
     * notification twice.
     */
    public void addOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (onRefreshListeners == null) {
            onRefreshListeners = new CopyOnWriteArrayList<OnRefreshListener>();
        }
        if (onRefreshListener != null) {
            onRefreshListeners.add(onRefreshListener);
        }

    }

    /**
     * remove drops a single occurrence, so a listener added twice needs two calls.
     */
    public void removeOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (onRefreshListener == null || onRefreshListeners == null) {
            return;
        }
        onRefreshListeners.remove(onRefreshListener);
    }

    /**
     * onAdd receives each entry that syncHistory records in the video app; onDelete receives every
     * entity that markDeleteStatus accepted, local and remote together.
     */
    public interface OnRefreshListener {
        public void onAdd(PlayHistoryEntity data);
        public void onDelete(List<PlayHistoryEntity> playHistoryEntitys);
    }


    /**
     * Completion callback for syncToServer: the result carries the entity back as mParam and the
     * sync bean as mData. A null result, or mData that is not a PlayHistorySyncBean, ends the flow
     * with no refresh and no stats report.
     */
    private FutureListener<ResultSyncBean<PlayHistoryEntity, Object>> mPlayHistoryDBJobFutureListener = new FutureListener<ResultSyncBean<PlayHistoryEntity, Object>>() {
        @Override
        public void onFutureDone(Future2<ResultSyncBean<PlayHistoryEntity, Object>> future) {
            ResultSyncBean resultBean = future.get();
            if (resultBean != null) {
                PlayHistoryEntity entity =(PlayHistoryEntity) resultBean.mParam;
                Object object = resultBean.mData;
                if (object instanceof PlayHistorySyncBean) {
                    refreshAndSyncJob((PlayHistorySyncBean)object, entity);
                }
            }

        }
    };

    /**
     * Either argument may be null; both receive the same channel rewrite so the stored entity and
     * the stats report agree.
     */
    public void add( PlayHistorySyncBean syncBean ,PlayHistoryEntity entity) {

        if (entity != null) {
            // Example: channel "9" with cpAid "123" becomes "1", and with an empty cpAid it
            // becomes "2"; any other value passes through unchanged.
            if ("9".equals(entity.getChannelType())) {
                if (!StringUtils2.isEmpty(entity.getCpAid())) {
                    entity.setChannelType("1"); // 1影视
                }else {
                    entity.setChannelType("2"); // 2短视频
                }
            }
        }

        if (syncBean != null) {
            if ("9".equals(syncBean.channelType)) {
                if (!StringUtils2.isEmpty(syncBean.cpAid)) {
                    syncBean.channelType = "1"; // 1影视
                }else {
                    syncBean.channelType = "2"; // 2短视频
                }
            }
        }

        // Takes the database route when no account is logged in, when source 2 has a play URI, or
        // when the source is 5. Otherwise, including a null entity, refresh and stats run at once
        // on the calling thread. Example: a logged-in user with source 1 skips the database step.
        if (entity != null && ( !MzAccountBaseManager.getInstance().isLogin()
                        || (!StringUtils2.isEmpty(entity.getPlayUri()) && entity.getPlaySource() == 2)
                        || entity.getPlaySource() == 5 ) ){
            mPlayHistoryDBHelper.syncToServer(syncBean, entity, mPlayHistoryDBJobFutureListener);
        } else {
            refreshAndSyncJob(syncBean,entity);
        }
    }

    /**
     * 同步播放历史
     * @param syncBean : 同步到服务器的数据bean
     * @param entity : 播放历史bean
     */
    private void refreshAndSyncJob(PlayHistorySyncBean syncBean, PlayHistoryEntity entity) {

        // 刷新
        syncHistory(entity);
        // 数据上报
        if (syncBean != null) {
            // Runs after syncHistory, which returns early for a null entity or an unsupported
            // source, so the stats report is still sent in those cases.
            syncJob(syncBean, true);
        }
    }

    /**
     * Only acts outside the video app package, serialising the entity with fastjson and handing it
     * to setAccount.
     */
    private void syncHistoryToMaster(PlayHistoryEntity entity) {
        // 非视频应用时，把播放历史交给视频主应用
        if (!CommonUtil.isVideoAppPackage()) {
            String json = JSON.toJSONString(entity);
            VideoServiceImplHelper.getInstance().setAccount(json);
        }
    }

    /**
     * 同步播放历史 本地
     * @param entity
     */
    public void syncHistory(PlayHistoryEntity entity) {
        // Only play sources 1, 2 and 5 are recorded; any other source returns here without
        // touching the cache or notifying listeners.
        if (entity == null || !checkPlaySource(entity)) {
            return;
        }

        if (CommonUtil.isVideoAppPackage()) {

            if (entity != null) {
                // An absent or empty cache is reloaded from preferences under the current account
                // name. The literal text "null" counts as no data, and an empty list is used when
                // nothing loads.
                if (mPersonalHistoryList == null || mPersonalHistoryList.size() == 0) {
                    String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
                    String cacheData = mSharedPreferences.getString(flymeName, null);
                    if (!StringUtils2.isEmpty(cacheData) && !"null".equals(cacheData)) {
                        ResultBean<PlayHistoryEntity> cacheHistoryList = new ResultBean<>();
                        cacheHistoryList.mStatus = new DataStatusBean();
                        cacheHistoryList.mStatus.setStatus("1");
                        // The ResultBean wrapper only builds the list; only its mData is kept.
                        cacheHistoryList.mData = JSON.parseArray(cacheData, PlayHistoryEntity.class);
                        mPersonalHistoryList = cacheHistoryList.mData;
                    }
                    if (mPersonalHistoryList == null) {
                        mPersonalHistoryList = new ArrayList<PlayHistoryEntity>();
                    }
                }
                // Removing before inserting at index 0 moves an entry that equals the new one to
                // the top instead of duplicating it; the list is then trimmed with a limit of 10
                // and the whole list is saved.
                mPersonalHistoryList.remove(entity);
                mPersonalHistoryList.add(0,entity);
                CommonUtil.trimList(mPersonalHistoryList,10);
                savePersonalHistoryList(mPersonalHistoryList);
            }


            // 刷新
            if (onRefreshListeners != null) {
                // Listeners are notified only in the video app, after the list has been saved.
                for (OnRefreshListener onRefreshListener : onRefreshListeners) {
                    onRefreshListener.onAdd(entity);
                }
            }
        } else {
            // Other packages leave the local cache and the listeners untouched.
            syncHistoryToMaster(entity);
        }
    }

    /**
     * 同步删除播放历史到服务器和本地
     * @param entitys
     */
    public void delete(List<PlayHistoryEntity> entitys, List<PlayHistoryEntity> localPlayHistoryEntities) {
       // Builds two array strings for stats, one holding "id:type" items and one holding
       // "id:type:cpId" items. Example: two non-MZ_MIX short videos with vids 11 and 12 and cpId 3
       // give ["11:3","12:3"] and ["11:3:3","12:3:3"].
       if (entitys != null && entitys.size() > 0) {
           String idTypes = "[";
           String cpIdTypes = "[";
           for (int i=0; i<entitys.size(); i++) {
               PlayHistoryEntity entity = entitys.get(i);
               if (entity.getPlaySource() == 1) { // 服务器端数据

                   // A missing aid, or an aid of "0", is treated as a short video; any other aid
                   // is treated as an album.
                   if (StringUtils2.isEmpty(entity.getAid()) || StringUtils2.contentEquals("0", entity.getAid())) {
                       // 短视频
                       if (entity.getDetailSource().equals("MZ_MIX")) {
                           idTypes += "\"" + entity.getVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent() + "\"";
                           cpIdTypes += "\"" + entity.getCpVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent() + ":" + entity.getCpId() + "\"";
                       }else {
                           idTypes += "\"" + entity.getVid() + ":3\"";
                           cpIdTypes += "\"" + entity.getVid() + ":3:" + entity.getCpId() + "\"";
                       }
                   }else {
                       // 影视
                       if (entity.getDetailSource().equals("MZ_MIX")) {
                           idTypes += "\"" + entity.getAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent() + "\"";
                           cpIdTypes += "\"" + entity.getCpAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent() + ":" + entity.getCpId() + "\"";
                       }else {
                           idTypes += "\"" + entity.getAid() + ":1\"";
                           cpIdTypes += "\"" + entity.getCpAid() + ":1:" + entity.getCpId() + "\"";
                       }
                   }
               } else {
                   // 本地
                   idTypes += "\"" + entity.getPlayUri() + ":" + MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent()+ "\"";
                   // Entries whose source is not 1 use the play URI as their id, with the
                   // local-video content type.
                   cpIdTypes += "\"" + entity.getPlayUri() + ":" + MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent() + ":" + entity.getCpId() + "\"";
               }
               // Adds a comma after every item except the last, so a single entity produces a
               // one-item array.
               if (entitys.size() > 1 && i < entitys.size() - 1) {
                   idTypes += ",";
                   cpIdTypes += ",";
               }
           }
           idTypes += "]";
           cpIdTypes += "]";
           Log.d(TAG, "delete idTypes :" + idTypes + " cpIdTypes=" + cpIdTypes);
           // The report is sent only when the remote list is non-empty.
           StatsReporterProxy.getInstance().reportResult(mContext, 6, idTypes, cpIdTypes);
       }
        // Local rows are deleted from the database whether or not the remote list was empty.
        if (localPlayHistoryEntities != null && localPlayHistoryEntities.size()>0) {
            deleteLocal(localPlayHistoryEntities);
        }
    }

    /**
     * 标记删除
     * @param objets
     */
    public void markDeleteStatus(Object[] objets) {
        Log.d(TAG, "markDeleteStatus");
        List<PlayHistoryEntity> playHistoryEntitys = new ArrayList<>();
        List<PlayHistoryEntity> remotePlayHistoryEntities = new ArrayList<>();
        List<PlayHistoryEntity> localPlayHistoryEntities = new ArrayList<>();
        // Splits the entries by database id: a positive id goes to local deletion and any other id
        // goes to the remote stats report. Null and non-entity elements are skipped.
        for (Object obj : objets) {
            if (obj != null && obj instanceof PlayHistoryEntity) {
                PlayHistoryEntity playHistoryEntity = (PlayHistoryEntity) obj;
                if (playHistoryEntity.getId() > 0) {
                    localPlayHistoryEntities.add(playHistoryEntity);
                } else {
                    remotePlayHistoryEntities.add(playHistoryEntity);
                }
                playHistoryEntitys.add(playHistoryEntity);
            }
        }

        // Listeners receive the combined list after deletion, including an empty list when no
        // element was an entity.
        delete(remotePlayHistoryEntities, localPlayHistoryEntities);
        // 刷新
        if (onRefreshListeners != null) {
            for (OnRefreshListener onRefreshListener : onRefreshListeners) {
                onRefreshListener.onDelete(playHistoryEntitys);
            }
        }
    }


    /**
     * 同步删除本地播放历史
     * @param entitys
     */
    public void deleteLocal(List<PlayHistoryEntity> entitys) {
        // 同步到本地
        mPlayHistoryDBHelper.deleteHistories(entitys);
    }

    /**
     * 打点
     * @param
     */
    public void syncJob(final PlayHistorySyncBean bean, boolean push) {
        // Copies the bean's fields into reportVideoPlay in the order it takes them; a null bean
        // throws here, so refreshAndSyncJob checks for null first.
        StatsReporterProxy.getInstance().reportVideoPlay(mContext
                , bean.sourceTypeStr, bean.channelType, bean.aid, bean.vid, bean.cpIdStr, bean.cpVid
                , bean.ifPlayAd, bean.adTime, bean.rate
                , bean.startposition, bean.endposition, bean.preFromPage, bean.fromPage
                , bean.localUrl, bean.itemVid, bean.duration
                , bean.isHistory, bean.videoTitle, bean.isPull, bean.lastAccess
                , bean.isMiniPlayer, bean.isFloatWindow
                , bean.ifPlayPositive, bean.isUserChannel, bean.columnId, bean.isInsertPage, bean.cpAid, bean.cpColumnId, bean.realPlayTime);
    }

    /**
     * 服务器回调
     * @param syncParamBean
     */
    public void serverCallback(final UserDataReportSyncParamBean syncParamBean) {
        Log.d(TAG, "serverCallback");
    }

    /**
     * With useServer and a non-empty account name, this fetches MZ_MIX history from the server
     * (count is passed twice), appends every local database entry and sorts the result. Otherwise
     * it returns one local page at offset; offset is used only on that path.
     */
    public ResultBean<PlayHistoryEntity> getPlayHistoryList(int offset, boolean useServer, String accountName, int count) {

        ResultBean<PlayHistoryEntity> result;
        DataStatusBean statusBean = null;
        if (useServer && !StringUtils2.isEmpty(accountName)) {
            // 服务器返回的新历史
            result = RequestManagerBusiness.getInstance().getPlayHistoryListSync(RequestManagerBusiness.SourceType.MZ_MIX, count, count, accountName, 0, null);
            if (result != null) {
                statusBean = result.mStatus;
            }
            // 本地旧历史
            ResultBean<PlayHistoryEntity> localStatData = VideoDbManager.getInstance().getAllPlayHistory();

            // When server data is present, local rows are appended after the server rows.
            // Otherwise the local result is returned, carrying the server status if one came back.
            if (result != null && result.mData != null) {
                if (localStatData != null && localStatData.mData != null) {
                    result.mData.addAll(localStatData.mData);
                }
            } else {
                if (statusBean != null) {
                    localStatData.mStatus = statusBean;
                    result = localStatData;
                } else {
                    result = localStatData;
                }

            }

            if (result != null && result.mData != null) {
                // Sorts by lastAccess, newest first. Example: 100, 300, 200 becomes 300, 200, 100;
                // equal values keep their order because Collections.sort is stable.
                Collections.sort(result.mData, new Comparator<PlayHistoryEntity>() {
                    @Override
                    public int compare(PlayHistoryEntity lhs, PlayHistoryEntity rhs) {
                        if (lhs.getLastAccess() > rhs.getLastAccess()) {
                            return -1;
                        } else if (lhs.getLastAccess() < rhs.getLastAccess()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
        } else {
            // 本地数据库读
            result = VideoDbManager.getInstance().getPlayHistory(offset);
        }

        return result;
    }

    /**
     * The cached preferences list is returned untrimmed when an account name exists and useServer
     * is true. Otherwise the list is loaded through getPlayHistoryList and trimmed with count.
     */
    public ResultBean<PlayHistoryEntity> getPersonalHistoryList(int offset, boolean useServer, String accountName, int count) {
        ResultBean<PlayHistoryEntity> result = null;
        String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
        if (!StringUtils2.isEmpty(flymeName) && useServer) {
            String cacheData = mSharedPreferences.getString(flymeName, null);
            if (!StringUtils2.isEmpty(cacheData) && !"null".equals(cacheData)) {
                result = new ResultBean<>();
                result.mStatus = new DataStatusBean();
                result.mStatus.setStatus("1");
                result.mData = JSON.parseArray(cacheData, PlayHistoryEntity.class);
            }
        }
        if (result == null) {
            result = getPlayHistoryList(offset, useServer, accountName, count);
            // 清理，只留count条
            if (result != null && result.mData != null) {
                CommonUtil.trimList(result.mData,count);
            }
        }
        return result;
    }


    /**
     * Nothing is saved when there is no account name or no list.
     */
    public void savePersonalHistoryList(List<PlayHistoryEntity> personalHistoryList) {
        String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
        if (!StringUtils2.isEmpty(flymeName) && personalHistoryList != null) {
            String json = JSON.toJSONString(personalHistoryList);
            // clear() first drops lists saved under any other account name, so the file holds only
            // the current account's list; apply writes in the background.
            mSharedPreferences.edit().clear().putString(flymeName, json).apply();
        }
    }

    /**
     * Input that is not a UserDataReportSyncParamBean yields an empty entity. Only MediaDataType
     * "2" (vid) or "1" (aid) sets an id and play source 1.
     */
    public PlayHistoryEntity createEntity(Object dataObj) {

        PlayHistoryEntity entity = new PlayHistoryEntity();
        if (dataObj instanceof UserDataReportSyncParamBean) {
            UserDataReportSyncParamBean bean = (UserDataReportSyncParamBean)dataObj;
                entity.setDetailSource(bean.DetailSource);
                entity.setChannelType(bean.MediaDataType);
                if (CommonUtil.isSameString(bean.MediaDataType, "2")) {
                    entity.setVid(bean.id); // 短视频vid
                    entity.setPlaySource(1);
                }else if (CommonUtil.isSameString(bean.MediaDataType, "1")) {
                    entity.setAid(bean.id); // 影视aid
                    entity.setPlaySource(1);
                }
                // The account is stored as null when the account name is empty.
                entity.setAccount(TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName()) ? null : MzAccountBaseManager.getInstance().getFlymeName());
                entity.setVideoTitle(bean.videoTitle);
        }
        return entity;
    }

    /**
     * Turns a history entity into a stats bean. Input that is not an entity returns a bean with
     * only its defaults.
     */
    public PlayHistorySyncBean createSyncBean(Object dataObj) {
        PlayHistorySyncBean playHistorySyncBean = new PlayHistorySyncBean();
        if (dataObj instanceof PlayHistoryEntity) {
            PlayHistoryEntity entity = (PlayHistoryEntity)dataObj;
            playHistorySyncBean.videoTitle = entity.getVideoTitle();
            playHistorySyncBean.adTime = 0;
            playHistorySyncBean.ifPlayAd = false;
            playHistorySyncBean.isPull = true;
            playHistorySyncBean.isHistory = true;
            playHistorySyncBean.duration = (int)entity.getDuration();
            // Positions are divided by 1000 using integer division, so 65500 becomes 65.
            playHistorySyncBean.endposition = entity.getPosition()/1000;
            playHistorySyncBean.startposition = entity.getStartposition()/1000;
            playHistorySyncBean.lastAccess = entity.getLastAccess();
            if (entity.getPlaySource() == 1) {

                playHistorySyncBean.sourceTypeStr = entity.getDetailSource();
                playHistorySyncBean.channelType = ((PlayHistoryEntity) dataObj).getChannelType();
                // Missing ids default to "0" so the report never receives null for them.
                playHistorySyncBean.aid = entity.getAid() == null ? "0" : entity.getAid();
                playHistorySyncBean.vid = entity.getVid() == null ? "0" : entity.getVid();
                playHistorySyncBean.cpIdStr = entity.getCpIdStr() == null ? "0" : entity.getCpIdStr();
                playHistorySyncBean.cpVid = entity.getCpVid() == null ? "0" : entity.getCpVid();
                playHistorySyncBean.rate = entity.getRate();
                playHistorySyncBean.itemVid = entity.getItemVid() == null ? "0" : entity.getItemVid();
                playHistorySyncBean.localUrl = "0";

            } else {
                // Sources 2 and 5 report as MZ_MIX channel "6" with the play URI as localUrl; any
                // other non-1 source leaves these fields null.
                if (entity.getPlaySource() == 2 || entity.getPlaySource() == 5) {
                    playHistorySyncBean.sourceTypeStr = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
                    playHistorySyncBean.channelType = "6";
                    playHistorySyncBean.aid = "0";
                    playHistorySyncBean.vid = "0";
                    playHistorySyncBean.cpIdStr = "0";
                    playHistorySyncBean.cpVid = "0";
                    playHistorySyncBean.rate = 0;
                    playHistorySyncBean.itemVid = "0";
                    playHistorySyncBean.localUrl = ((PlayHistoryEntity) dataObj).getPlayUri();
                }
            }
            // Every entity input receives the same fixed page labels.
            playHistorySyncBean.fromPage = "\u64ad\u653e\u5386\u53f2\u9875";
            playHistorySyncBean.preFromPage = "\u4e2a\u4eba\u4e2d\u5fc3\u9875";
        }
        return playHistorySyncBean;
    }

    /**
     * Accepts only play sources 1, 2 and 5, the same set that add and createSyncBean handle.
     */
    private boolean checkPlaySource(PlayHistoryEntity entity) {
        if (entity.getPlaySource() == 1
                || entity.getPlaySource() == 2
                || entity.getPlaySource() == 5) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes affect later syncHistory
     * calls.
     */
    public List<PlayHistoryEntity> getmPersonalHistoryList() {
        return mPersonalHistoryList;
    }

    /**
     * Assigning null or an empty list makes the next syncHistory call reload the list from
     * preferences.
     */
    public void setmPersonalHistoryList(List<PlayHistoryEntity> mPersonalHistoryList) {
        this.mPersonalHistoryList = mPersonalHistoryList;
    }
}
