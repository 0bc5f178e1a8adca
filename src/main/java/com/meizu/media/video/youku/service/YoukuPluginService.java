/*
 * Runs a background service that other components drive in two ways: through the PluginService
 * binder returned by onBind, and through start intents whose action string onStartCommand turns
 * into download, user-data sync and report jobs. Jobs run on the JobExecutor pools built in
 * onCreate or directly on the shared ThreadPool, and sync results come back through
 * userDataSyncListener and subscribeListener. Failed syncs with bhvType 6 or 99 are kept both in
 * reportCache and in the database table behind VideoDbManager. The main-thread handler replays
 * them six seconds after onCreate and six seconds after the last network change. reportCache is
 * shared across threads, so additions and removals lock on the list.
 */
package com.meizu.media.video.youku.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meizu.common.widget.CompleteToast;
import com.meizu.creator.commons.R;
import com.meizu.media.common.app.NetworkStatusManager;
import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.PluginService;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.VideoDbManager;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;
import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.base.online.comment.CommentNotifier;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.PlayHistoryBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.SubscribeBusiness;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZADPlatfromReportParamBean;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchResultPlayParamEntity;
import com.meizu.media.video.base.online.data.youku.YKRequestManager;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.ReportIntentHelper;
import com.meizu.media.video.youku.download.Download;
import com.meizu.media.video.youku.download.YoukuTaskManager;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.player.YoukuPlayerController;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;
import com.youku.phone.player.meizu.YoukuApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YoukuPluginService extends Service
{
    public static boolean enabled = true;
    /**
     * Runs downloads, the first-stage UserDataReportJob and the follow-up sync and subscribe jobs
     * it chains. It is built in onCreate with 5 as its second constructor argument, where the
     * other two pools get 1.
     */
    private JobExecutor taskPool;
    private JobExecutor reportPool;
    /**
     * Replays cached reports from reportCacheSync and runs RemoveReportCacheJob, so replay traffic
     * is kept apart from taskPool.
     */
    private JobExecutor syncPool;
    /**
     * Holds the "urltype" extra of the most recent download intent (default 4). DownloadVideoJob
     * reads this field when the job runs, not when it is queued.
     */
    private int urlType;

    /**
     * Pending report rows kept in memory alongside the database. cacheSyncTask loads them from the
     * database. userDataSyncListener adds a row on a first failure and drops it on success or at
     * ten retries. RemoveReportCacheJob drops rows for a non-current cp.
     */
    private List<ReportCacheEntity> reportCache = new ArrayList<ReportCacheEntity>();
    /**
     * Implements the AIDL stub. Calls from another process arrive on the binder thread pool rather
     * than the main thread, so these methods must not assume the main looper.
     */
    private class RemoteServiceBinder extends PluginService.Stub
    {


        @Override
        public void init() throws RemoteException
        {
            // Releases the player only while VideoPlayerService reports playback; otherwise init
            // does nothing.
            if (VideoPlayerService.getInstance().isPlaying())
            {
                OnlinePlayerMethods.getInstance().releasePlayer();
            }
        }

        @Override
        public void sendEvent(int type, String msg1, String msg2, String msg3) throws RemoteException
        {
            // Only type, msg1 and msg2 are logged; msg3 is accepted but not read.
            Log.d("YoukuPluginService", "report type=" + type + " msg1=" + msg1 + " msg2=" + msg2);

        }

        @Override
        public void setSession(int verification, String code)
                throws RemoteException
        {
            // Passes verification and code to CommentNotifier unchanged, so any listener
            // registered there gets the result on this binder thread.
            CommentNotifier.getInstance().notifyResult(verification,code);

        }

        @Override
        public void setSource(String msg) throws RemoteException
        {
            Log.d("YoukuPluginService", "UTStatisticsReport:" + msg);
            // The string is handed to reportJson as-is; this method does not parse or check it.
            UtStatisticsUtil.getInstance().reportJson(msg);

        }

        /**
        * @param  onlyInit      是否只是进行初始化
        * @param  bPageStart    进出页状态标志
        */
        @Override
        public void setMuted(boolean onlyInit, boolean bPageStart) throws android.os.RemoteException {
            Log.d("YoukuPluginService", "onPageStartOrStopAirui onlyinit = " + onlyInit + "  start = " + bPageStart);

            // Despite the method name, nothing here mutes audio. initSdk runs on every call. Only
            // when onlyInit is false does bPageStart choose between onHmtResume (true) and
            // onHmtPause (false).
            YoukuPlayerController playerController = YoukuPlayerController.getInstance();
            if (null != playerController) {
                playerController.initSdk(YoukuApplication.getContext());

                if (!onlyInit) {
                    if (bPageStart) {
                        playerController.onHmtResume();
                    }else{
                        playerController.onHmtPause();
                    }
                }
            }
        }

        @Override
        public void stop()
                throws RemoteException
        {
            // Only the shared timers are reset; the service and its pools keep running.
            CommonUtil.resetTimers();
        }

    }
        /**
         * A fresh binder is returned per bind, but every binder acts on this one service instance
         * and its fields.
         */
        @Override
    public IBinder onBind(Intent intent) {
        return new RemoteServiceBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("YoukuPluginService", "onCreate");
        // The pools must exist before init and before anything is posted, because queued jobs and
        // the delayed cacheSyncTask submit to them.
        if (null == taskPool) {
            //线程池
            taskPool = new JobExecutor(ThreadPool.getInstance(),5,false,0,false);
        }

        if (null == reportPool)
        {
            reportPool = new JobExecutor(ThreadPool.getInstance(),1,false,0,false);
        }

        if (null == syncPool)
        {
            syncPool = new JobExecutor(ThreadPool.getInstance(),1,false,0,false);
        }

        // The cache check is posted 6000 ms later rather than run now, so the database read and
        // the first replay happen after startup settles.
        init();
        //检查缓存数据
        handler.postDelayed(cacheSyncTask, 6000);
        // 获取网络状态
        NetworkStatusManager.init(YoukuApplication.getContext(), "com.meizu.media.video.preferences",
                "wifi_only");
        // NetworkStatusManager must be initialised with the preferences file and the "wifi_only"
        // key just above before getInstance is used here. Each callback only re-arms message 5.
        NetworkStatusManager.getInstance().registerListener(networkListener);

    }

    @Override
    public void onDestroy() {
        // Teardown undoes onCreate: the listener is unregistered so no further message 5 is
        // posted.
        super.onDestroy();
        Log.d("YoukuPluginService", "onDestroy");
        taskPool = null;
        NetworkStatusManager.getInstance().unregisterListener(networkListener);
        // A null token removes every pending post and message, including a not-yet-run
        // cacheSyncTask and any queued message 4 or 5.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        Log.i("YoukuPluginService", "onTaskRemoved");
        // Runs when the app's task is swiped away; only the download notification is dismissed,
        // and downloads themselves are left alone.
        Download.getInstance().dismissNotification();
    }

    /**
     * Builds the toast on the application context and dims both the text view and the completion
     * view to 0.6 alpha. It is called from onStartCommand, which runs on the main thread.
     */
    private void showToast(String text) {
        CompleteToast toast = CompleteToast.makeText(YoukuApplication.getContext(), text, Toast.LENGTH_SHORT);
        toast.getView().findViewById(R.id.toast_text).setAlpha(0.6f);
        toast.getView().findViewById(R.id.toast_complete).setAlpha(0.6f);
        toast.show();
    }

    /**
     * Runs on the main thread. The do/while(false) block lets break jump to the shared tail when
     * intent or action is null. Every branch only reads extras and queues work, so the main thread
     * never waits on network or database here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("YoukuPluginService", "onStartCommand");
        String action = intent != null?intent.getAction():null;
        do {
            if (null == intent || null == action)
            {
                break;
            }
            // The download extras are parallel lists indexed by mmsidList position. A list that is
            // missing or shorter than mmsidList gives "" or 0 for the missing indexes. For
            // example, with three ids and two names, the third job gets the name "".
            if (StringUtils2.contentEquals(action, "action_start_download_video")) {
                // 下载
                ArrayList<String> mmsidList = intent.getStringArrayListExtra("mmsidList");
                ArrayList<String> nameList = intent.getStringArrayListExtra("nameList");
                ArrayList<String> iconList = intent.getStringArrayListExtra("iconList");
                ArrayList<Integer> cpList = intent.getIntegerArrayListExtra("cpList");
                ArrayList<Integer> sortList = intent.getIntegerArrayListExtra("sortList");

                ArrayList<String> itemVidList = intent.getStringArrayListExtra("itemVidList");
                ArrayList<String> sourceTypeStrList  = intent.getStringArrayListExtra("sourceTypeStrList");
                ArrayList<String> channelTypeList =    intent.getStringArrayListExtra("channelTypeList");
                ArrayList<String> aidList =            intent.getStringArrayListExtra("aidList");
                ArrayList<String> vidList =            intent.getStringArrayListExtra("vidList");
                String cid          =       intent.getStringExtra("cid");
                String style        =       intent.getStringExtra("style");
                String albumName    =       intent.getStringExtra("albumName");

                ArrayList<Integer> isSelfChannelList = null;

                ArrayList<String> selfChannelIdList = null;
                ArrayList<String> selfChannelCategoryIdList = null;
                // The three self-channel lists are read only when "isSelfChannelList" is present.
                // Otherwise they stay null and every item gets 0 and "" for those fields.
                if(intent.hasExtra("isSelfChannelList")){
                   isSelfChannelList =
                           intent.getIntegerArrayListExtra("isSelfChannelList");
                    selfChannelIdList = intent.getStringArrayListExtra("selfChannelIdList");
                    selfChannelCategoryIdList = intent.getStringArrayListExtra("selfChannelCategoryIdList");
                }

                // Defaults to false when absent, and the same flag applies to every item in this
                // intent.
                boolean isRetry = intent.getBooleanExtra("retry", false);

                // The value is stored in a service field, not captured per job. DownloadVideoJob
                // reads whatever value the field holds when it actually runs.
                urlType = intent.getIntExtra("urltype", 4);

		String preFromPage = intent.getStringExtra("preFromPage");
                // A null or empty id list queues nothing and shows no toast.
                if (null != mmsidList && mmsidList.size() > 0) {
                    // Becomes true once any id survives getCpVid, so one toast is shown per intent
                    // rather than per item.
                    boolean startDownload = false;
                    for (int i = 0; i < mmsidList.size(); i++) {

                        String mmsid = mmsidList.get(i);
                        String name = "";
                        if (null != nameList && nameList.size() > i) {
                            name = nameList.get(i);
                        }

                        String iconUrl = "";
                        if (null != iconList && iconList.size() > i) {
                            iconUrl =   iconList.get(i);
                        }

                        int cpId = 0;
                        if (null != cpList && cpList.size() > i) {
                            cpId =  cpList.get(i);
                        }

                        int sortOrder = 0;
                        if (null != sortList && sortList.size() > i) {
                            sortOrder =  sortList.get(i);
                        }

                        String itemVid = "";
                        if (null != itemVidList && itemVidList.size() > i) {
                            itemVid = itemVidList.get(i);
                        }

                        String sourceType = "";
                        if (null != sourceTypeStrList && sourceTypeStrList.size() > i) {
                            sourceType = sourceTypeStrList.get(i);
                        }

                        String channelType = "";
                        if (null != channelTypeList && channelTypeList.size() > i) {
                            channelType = channelTypeList.get(i);
                        }

                        String aid = "";
                        if (null != aidList && aidList.size() > i) {
                            aid = aidList.get(i);
                        }

                        String vidMmsid = "";
                        if (null != vidList && vidList.size() > i) {
                            vidMmsid = vidList.get(i);
                        }

                        int isSelfChannel = 0;
                        if (null != isSelfChannelList && isSelfChannelList.size() > i) {
                            isSelfChannel = isSelfChannelList.get(i);
                        }

                        String mSelfChannelId = "";
                        if (null != selfChannelIdList && selfChannelIdList.size() > i) {
                            mSelfChannelId = selfChannelIdList.get(i);
                        }

                        String mSelfChannelCategoryId = "";
                        if (null != selfChannelCategoryIdList && selfChannelCategoryIdList.size() > i) {
                            mSelfChannelCategoryId = selfChannelCategoryIdList.get(i);
                        }

                        // An id for which getCpVid(…, 5) returns null is skipped. Its entries in
                        // the other lists are ignored and the loop moves on.
                        mmsid = CommonUtil.getCpVid(mmsid,5);
                        if (null != mmsid) {
                            // The display name is passed as the second argument, which the
                            // constructor stores as sourcePath. downloadVideo later strips a
                            // directory and extension from it. The null listener means the job's
                            // return value is ignored.
                            taskPool.submit(new DownloadVideoJob(mmsid, name, iconUrl, cpId, sortOrder,isSelfChannel,itemVid,sourceType,channelType,aid,vidMmsid,style,albumName,isRetry,mSelfChannelId,mSelfChannelCategoryId, preFromPage), null);
                            startDownload = true;
                        }

                    }
                    if(startDownload) {
                        showToast(getResources().getString(com.youku.phone.player.meizu.R.string.vb_download_start));
                    }
                }
            } else if(StringUtils2.contentEquals(action,
                    "action_start_download_videos")){
                // A single serialized DownloadEntity drives this path. When the extra is missing,
                // nothing is queued and no toast is shown.
                DownloadEntity downloadEntity =
                        (DownloadEntity)intent.getSerializableExtra("downloadEntity");
                if(downloadEntity != null) {
                    taskPool.submit(new DownloadEntityJob(downloadEntity), null);
                    showToast(getResources().getString(com.youku.phone.player.meizu.R.string.vb_download_start));
                }
            }

            else if (StringUtils2.contentEquals(action, "action_start_statistics_operation"))
            {
            }
            else if (StringUtils2.contentEquals(action, "action_start_statistics_video")) {
                // ReportIntentHelper rebuilds the bean from the intent. UserDataReportJob then
                // fills the token and chains the actual sync, so nothing blocks here.
                Log.d("YoukuPluginService"," mUsageStatsProxy 视频业务数据统计");
                //视频业务数据统计，包括历史记录，收藏等等
                UserDataReportSyncParamBean paramBean = ReportIntentHelper.readReportBean(intent);
                taskPool.submit(new UserDataReportJob(paramBean), null);
            }
            else if (CommonUtil.isSameString(action,"action_start_statistics_adplatform"))
            {
                // Only keys present in the bundle are copied; absent keys leave the bean's own
                // defaults. A null bundle still produces a report carrying only the device fields
                // set below.
                MZADPlatfromReportParamBean  pFromReportParamBean = new MZADPlatfromReportParamBean();
                Bundle bundle = intent.getExtras();
                if(null != bundle){
                    if(bundle.containsKey("platform_id"))
                        pFromReportParamBean.platform_id = bundle.getLong("platform_id");
                    if(bundle.containsKey("position_id"))
                        pFromReportParamBean.position_id = bundle.getLong("position_id");
                    if(bundle.containsKey("uid"))
                        pFromReportParamBean.uid = bundle.getString("uid");
                    if(bundle.containsKey("plan_id"))
                        pFromReportParamBean.plan_id = bundle.getLong("plan_id");
                    if(bundle.containsKey("unit_id"))
                        pFromReportParamBean.unit_id = bundle.getLong("unit_id");
                    if(bundle.containsKey("request_id"))
                        pFromReportParamBean.request_id = bundle.getString("request_id");
                    if(bundle.containsKey("mzos"))
                        pFromReportParamBean.mzos = bundle.getString("mzos");
                    if(bundle.containsKey("content_id"))
                        pFromReportParamBean.content_id = bundle.getLong("content_id");
                    if(bundle.containsKey("content_type"))
                        pFromReportParamBean.content_type = bundle.getLong("content_type");
                    if(bundle.containsKey("display_type"))
                        pFromReportParamBean.display_type = bundle.getLong("display_type");
                    if(bundle.containsKey("version"))
                        pFromReportParamBean.version = bundle.getString("version");
                }

                // Serial number, device identifier and timestamp are always taken here on the main
                // thread, whatever the sender supplied, and they overwrite nothing from the
                // bundle.
                pFromReportParamBean.sn = CommonUtil.getSerialNumber(getApplicationContext());
                pFromReportParamBean.imei = CommonUtil.getDeviceIdentifier(getApplicationContext());
                pFromReportParamBean.ts = System.currentTimeMillis();
                // Submitted straight to the shared ThreadPool without a JobExecutor or listener,
                // so failures are not tracked or cached.
                ThreadPool.getInstance().submit(new AdPlatformReportJob(pFromReportParamBean));
            }
            else if (CommonUtil.isSameString(action,"action_start_statistics_searchplayreport"))
            {
                // Built the same way as the ad-platform bean: each setter runs only when its key
                // exists in the bundle.
                MZSearchResultPlayParamEntity searchResultEntity = new MZSearchResultPlayParamEntity();
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    if (bundle.containsKey("statId"))
                        searchResultEntity.setStatId(bundle.getLong("statId"));
                    if (bundle.containsKey("statSerialNumber"))
                        searchResultEntity.setStatSerialNumber(bundle.getString("statSerialNumber"));
                    if (bundle.containsKey("type"))
                        searchResultEntity.setType(bundle.getInt("type"));
                    if (bundle.containsKey("mzCid"))
                        searchResultEntity.setMzCid(bundle.getInt("mzCid"));
                    if (bundle.containsKey("cpId"))
                        searchResultEntity.setCpId(bundle.getInt("cpId"));
                    if (bundle.containsKey("cpObjId"))
                        searchResultEntity.setCpObjId(bundle.getString("cpObjId"));
                    if (bundle.containsKey("title"))
                        searchResultEntity.setTitle(bundle.getString("title"));
                    if (bundle.containsKey("imei"))
                        searchResultEntity.setImei(bundle.getString("imei"));
                }
                ThreadPool.getInstance().submit(new SearchPlayReportJob(searchResultEntity));
            }
            else if (CommonUtil.isSameString(action,"action_start_statistics_pushcontentreport"))
            {
            }
            else if (CommonUtil.isSameString(action,"action_start_statistics_youkureport"))
            {
                // A missing "reportUrl" extra gives null, which is handed to the job unchanged.
                String url = intent.getStringExtra("reportUrl");
                ThreadPool.getInstance().submit(new YoukuReportJob(url));
            }
            else if (CommonUtil.isSameString(action,"action_start_statistics_tencentreport"))
            {
                // The type defaults to -1 when the extra is absent.
                int type = intent.getIntExtra("type", -1);
                String msg = intent.getStringExtra("msg");
                ThreadPool.getInstance().submit(new TencentReportJob(type, msg));
            }
        }while (false);
        // The superclass result is discarded; the return value below always wins.
        super.onStartCommand(intent,flags,startId);


        // With START_NOT_STICKY, a service killed by the system is not recreated until a new
        // explicit start arrives. No pending intent is redelivered.
        return START_NOT_STICKY;
    }

    /**
     * Called from UserDataReportJob right after a sync is queued. It queues a bhvType 103 request
     * only when all of these hold: the bean is non-null with bhvType 6, ifTUDOUYOUKUTENCENTCP
     * accepts the cpId, the type is not LOCAL_VIDEO, idTypes and cpIdTypes are both null, and
     * sCpBean's r_cp equals the cpId.
     */
    public void registerTuDouIfNeeded(UserDataReportSyncParamBean paramBean)
    {
        boolean needReport=false;
        String cpId = null;
        if(null != paramBean) {
            int syncType = paramBean.bhvType;
            cpId = paramBean.cpId;
            Log.d("YoukuPluginService","ifNeedTuDouRegister bhvType="+syncType +" cpId="+cpId);
        if (syncType == 6
                && ConstantBusiness.CpSourceContant.ifTUDOUYOUKUTENCENTCP(cpId)
                && !StringUtils2.contentEquals(paramBean.type, MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent())) {
            // The do/while(false) gives early exits: any non-null idTypes or cpIdTypes leaves
            // needReport false.
            do {
                if (null != paramBean.idTypes)
                    break;
                if (null != paramBean.cpIdTypes) {
                    break;
                }
                // getR_cp is turned into a string with "" + so it can be compared to the string
                // cpId.
                if (null != ConstansBean.sCpBean && StringUtils2.contentEquals(cpId, "" + ConstansBean.sCpBean.getR_cp())) {
                    needReport = true;
                }
            } while (false);
        }
        }else
        {
            Log.d("YoukuPluginService","ifNeedTuDouRegister paramBean is null");
        }
     // needReport can only become true inside the non-null branch above, so the paramBean reads
     // below depend on that.
     if(needReport) {
         String cPConsociationType = cpId;
         // Uses the same preferences file that NetworkStatusManager was initialised with. The
         // "cPConsociationType" key is written back by userDataSyncListener.
         SharedPreferences lastSharePres = YoukuApplication.getContext().getSharedPreferences("com.meizu.media.video.preferences", Context.MODE_PRIVATE);
         String lastCPConsociationType =  lastSharePres.getString("cPConsociationType",null);
         do {
             // YOUKU and TUDOU cp ids both map to the youku consociation type, so switching
             // between those two never triggers a new request. Any other accepted cp sends its raw
             // cpId.
             if (StringUtils2.contentEquals(cpId, "" + MZConstantEnumEntity.CpEnum.YOUKU.getmCp()) ||
                     StringUtils2.contentEquals(cpId, "" + MZConstantEnumEntity.CpEnum.TUDOU.getmCp())) {
                 cPConsociationType = MZConstantEnumEntity.CPConsociationTypeEnum.youku.getmCPConsociationType();
                 break;
             }
         } while (false);//优酷土豆自动关联
         Log.d("YoukuPluginService","ifNeedTuDouRegister lastCPConsociationType="+lastCPConsociationType +" cPConsociationType="+cPConsociationType);
         // A request is queued only when the value differs from the one last stored. For example,
         // if the stored value is already the youku type, a YOUKU or TUDOU play-history sync sends
         // nothing.
         if(!StringUtils2.contentEquals(lastCPConsociationType,cPConsociationType)) {

             UserDataReportSyncParamBean tuDouReportParam = new UserDataReportSyncParamBean();
             // Only the identity, version, token and device fields are copied. bhvType 103 routes
             // UserDataSyncJob to getTuDouRegister.
             tuDouReportParam.bhvType = 103;
             tuDouReportParam.imei = paramBean.imei;
             tuDouReportParam.version = CommonUtil.getVideoVersionName(AppConfig.getAppContext());
             tuDouReportParam.accessToken = paramBean.accessToken;
             tuDouReportParam.cPConsociationType = cPConsociationType;
             tuDouReportParam.supportSDK = CommonUtil.getSupportSdkCp();

             tuDouReportParam.deviceType = CommonUtils2.getModel();
             tuDouReportParam.preFromPage = paramBean.preFromPage;

             // userDataSyncListener stores the sent cPConsociationType on a status "1" reply.
             // Because of that, repeated calls with the same value stop after the first accepted
             // request.
             taskPool.submit(new UserDataSyncJob(tuDouReportParam), userDataSyncListener);
         }
    }
    }

     //网路广播监听器
    private NetworkStatusManager.NetworkListener networkListener = new NetworkStatusManager.NetworkListener() {
        // Debounces network changes by replacing any pending message 5 with a new one 6000 ms out.
        // Changes at 0, 2 and 4 s give a single reportCacheSync at 10 s.
        @Override
        public void onNetworkStatusChange(int networkType) {
            Log.i("YoukuPluginService","NetworkChangeListener.onNetworkStatusChange-networkType:"+networkType);
            handler.removeMessages(5);
            handler.sendEmptyMessageDelayed(5, 6000);
        }
    };

    //缓存同步
    private Runnable cacheSyncTask = new Runnable() {
        // Posted on the main thread, so the database read is moved to the shared ThreadPool to
        // keep it off the main looper.
        @Override
        public void run() {
            //起线程检索数据，完成后立即同步；
            ThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
                @Override
                public Object run(ThreadPool.JobContext job) {
                    // A non-empty database result replaces the in-memory list. An empty result
                    // keeps whatever the list already held.
                    List<ReportCacheEntity> list = VideoDbManager.getInstance().getReportCaches();
                    if (null != list && list.size() > 0) {
                        reportCache = list;
                    }
                    // When rows exist, message 5 is sent at once; the handler then runs
                    // reportCacheSync on the main thread.
                    if (reportCache.size() > 0) {
                    handler.removeMessages(5);
                    handler.sendEmptyMessage(5);

                    }

                    return null;
                }
            });
        }
    };

    /**
     * Runs on the main thread from message 5. It re-checks connectivity because the network may
     * have dropped since the message was posted. Without a connection or pending rows it returns
     * and waits for the next trigger.
     */
    private void reportCacheSync() {
        // 上级检查过后进入，此时需要再检查网络，如果依然不可用，则退出；
        try {
            if (CommonUtil.isNetworkConnected(YoukuApplication.getContext()) && reportCache.size() > 0) {
                // 发起后台线程同步
                synchronized (reportCache) {
                    List<ReportCacheEntity> removeList = new ArrayList<ReportCacheEntity>();
                    // The current cp is read once per pass and compared as a string against each
                    // cached cpId.
                    int currCp = RequestManagerBusiness.getInstance().getCpFromCache(RequestManagerBusiness.SourceType.MZ_MIX);
                    for (ReportCacheEntity entity : reportCache) {
                        if (null == entity || null == entity.content) {
                            continue;
                        }
                        // The anonymous subclass keeps the generic type so fastjson can build a
                        // UserDataReportSyncParamBean from the stored JSON.
                        TypeReference<UserDataReportSyncParamBean> itemType = new TypeReference<UserDataReportSyncParamBean>() {
                        };
                        UserDataReportSyncParamBean paramBean = JsonParser2.parseObject(
                                entity.content,
                                itemType);
                        if (null != paramBean) {
                            boolean isAdd = true;
                            // Cached play history (bhvType 6) for non-local videos is replayed
                            // only for the current cp. With currCp 3 and a cached cpId of "5", the
                            // row goes to removeList and is not sent. Local-video rows and other
                            // bhvTypes are always replayed.
                            if (paramBean.bhvType == 6) {
                                boolean isAcross = !StringUtils2.contentEquals(paramBean.type,
                                        MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent());
                                boolean isSameCP = StringUtils2.contentEquals("" + currCp,
                                        paramBean.cpId);

                                if (isAcross && !isSameCP) {
                                    isAdd = false;
                                    removeList.add(entity);
                                }
                            }
                            if (isAdd) {
                                // Linking the row back lets userDataSyncListener bump its retry
                                // count or delete it, instead of inserting a duplicate row on
                                // failure.
                                paramBean.entity  = entity;
                                syncPool.submit(new UserDataReportJob(paramBean), null);
                            }

                        }
                    }
                    if (null!=removeList&&removeList.size()>0){
                        // Queued after the replay jobs on the same single-width pool. The job
                        // locks reportCache itself, so it cannot touch the list until this method
                        // releases the lock.
                        syncPool.submit(new RemoveReportCacheJob(removeList),null);
                    }

                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed; the rows stay cached for the next network
            // change or restart.
            Log.d("YoukuPluginService", "ReportCacheSync() catch exception: " + e.getMessage());
        }
    }

    /**
     * Completes the second sync stage. It checks the server status and token, dispatches success
     * callbacks, saves the consociation type, and keeps the retry cache for bhvType 6 and 99 up to
     * date. The status text gathered in msg.obj ends up only in the final log line.
     */
    private FutureListener<ResultSyncBean<UserDataReportSyncParamBean, Object>> userDataSyncListener = new FutureListener<ResultSyncBean<UserDataReportSyncParamBean, Object>>() {
        @Override
        public void onFutureDone(
                Future2<ResultSyncBean<UserDataReportSyncParamBean, Object>> future) {
            ResultSyncBean<UserDataReportSyncParamBean, Object> resultSyncBean = future.get();
            UserDataReportSyncParamBean param = null != resultSyncBean ? resultSyncBean.mParam : null;
            //这里主要区分是否为token
            DataStatusBean status = null;
            // Becomes 1 only on a status "1" reply, and only that value makes the cache branch
            // below treat the report as delivered.
            int statues = 0;
            Message msg = new Message();
            msg.what = 4;
            if (null != resultSyncBean) {

                status = resultSyncBean.mStatus;

                // Status "1" counts as accepted. The token check looks at mData only when it is a
                // String; any other type leaves token null.
                if (null != status
                        && StringUtils2.contentEquals(status.getStatus(), "1")) {

                    String token = null;
                    if (null != resultSyncBean.mData
                            && resultSyncBean.mData instanceof String) {
                        token = (String) resultSyncBean.mData;

                    }
                    // An invalid token while logged in resets the stored token and forces a fresh
                    // fetch. statues still becomes 1 below, so a cached row is deleted even in
                    // this case.
                    if (MZUtil.InvailedToken(token)) {
                        if (MzAccountBaseManager.getInstance().isLogin()) {
                            MzAccountBaseManager.getInstance().resetMemberOAuthToken();
                            msg.obj = "同步成功！token无效！已登录";
                            MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                        } else {
                            msg.obj = "同步成功！token无效！未登录";
                        }
                    } else if (MZUtil.Success(token)) {
                        msg.obj = "同步成功！token有效！";

                        if (null != param) {
                            // Favorite (5) and play-history (6) callbacks run only when the token
                            // check reports success; bhvType 99 has no callback.
                            if (param.bhvType == 5) {
                                FavoriteBusiness.getInstance().serverCallback(param);
                            } else if (param.bhvType == 99) {
                            } else {
                                if (param.bhvType == 6) {
                                    PlayHistoryBusiness.getInstance().serverCallback(param);
                                }
                            }
                        }

                    } else {
                        msg.obj = "同步成功！token未知！";
                    }
                    // Runs for any status "1" reply, whatever the token check found. commit writes
                    // synchronously, so the next registerTuDouIfNeeded sees the new value.
                    if (null != param && param.bhvType == 103) {
                        SharedPreferences lastSharePres = YoukuApplication.getContext().getSharedPreferences("com.meizu.media.video.preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = lastSharePres.edit();
                        editor.putString("cPConsociationType", param.cPConsociationType).commit();
                        Log.d("MZRequestManager", "lastCPConsociationType=" + lastSharePres.getString("cPConsociationType", null));
                    }
                    statues = 1;

                } else {
                    statues = 0;
                    msg.obj = "同步失败！";
                }
            } else {
                // With no result, param is also null, so nothing is cached. UserDataSyncJob always
                // returns a bean for bhvType 5 and 6 so that those reach the cache logic.
                msg.obj = "同步异常！服务器无返回";
            }

            // This block only builds a log line describing the operation and title; it changes no
            // state.
            if ( null != param && ( param.bhvType == 5 || param.bhvType == 6) ){
                String tips = "";
                if (param.bhvType == 6) {

                    tips = "播放记录: ";

                } else if (param.bhvType == 5) {

                    tips = "收藏: ";

                }
                if (param.opType == MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate()) {

                    tips += "删除 > " + param.idTypes;
                }else {
                    if(param.opType == MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate()){

                        tips += "同步, ifPull: " + param.ifpull + " > ";
                    }

                }
                Log.d("YoukuPluginService", "mSyncUserDataReportJobFutureListener onFutureDone " + tips + param.videoTitle);
            }
            // Only bhvType 6 and 99 take part in the retry cache; failures of other types are
            // dropped.
            if (null != param &&
                    (param.bhvType == 6 ||
                            param.bhvType == 99)) {
                // 同步结果写入缓存

                ReportCacheEntity cacheEntity = param.entity;
                if (0 == statues) {
                    // 同步没成功，
                    if(null != param && param.bhvType == 99)
                    {
                        CommonUtil.resetTimers();
                    }
                    // A null entity means this was a live report, not a replay. It is stored as a
                    // new row: type 1 for bhvType 6 and type 2 otherwise, with the bean serialized
                    // to JSON.
                    if (null == cacheEntity) {

                        int type = 1;
                        if (param.bhvType != 6) {
                            type = 2;
                        }
                        String paramJson = JSONObject.toJSONString(param);

                        cacheEntity = new ReportCacheEntity(
                                param.bhvType, type, paramJson);
                        // 保存数据至cache表
                        int id = VideoDbManager.getInstance().addReportCache(cacheEntity);
                        // The id is kept only when addReportCache returns a positive value, which
                        // the later deleteReportCache call relies on.
                        if (id > 0)
                            cacheEntity.id = id;
                        synchronized (reportCache) {
                            // 插入
                            reportCache.add(cacheEntity);
                            // The sort uses ReportCacheEntity's own ordering, which sets the order
                            // the next reportCacheSync replays in.
                            Collections.sort(reportCache);
                        }

                    } else {
                        // A replayed row that fails again has its retry count raised. A row at
                        // retry 9 that fails becomes 10 and is removed from memory and from the
                        // database.
                        cacheEntity.retry += 1;
                        // 若重试次数已经超10次，删除该表项
                        if (cacheEntity.retry >= 10) {
                            synchronized (reportCache) {
                                reportCache.remove(cacheEntity);
                            }
                            VideoDbManager.getInstance().deleteReportCache(cacheEntity.id);
                        } else {
                            //更新尝试数至数据库
                            VideoDbManager.getInstance().addReportCache(cacheEntity);
                        }
                    }
                } else {
                    // 同步成功(缓存)
                    if (null != cacheEntity) {
                        // On success a replayed row is removed from both places. A live report
                        // that succeeded has no row, so there is nothing to do.
                        synchronized (reportCache) {
                            reportCache.remove(cacheEntity);
                        }
                        // 将其删除
                        VideoDbManager.getInstance().deleteReportCache(cacheEntity.id);
                    }
                }
            }
            Log.d("YoukuPluginService", "mSyncUserDataReportJobFutureListener onFutureDone " + msg.obj);
            Log.d("@@@", "onFutureDone");
        }
    };

    /**
     * First stage of a user-data report. It attaches a fresh access token, then queues either a
     * subscribe query or a sync plus the registration check, so token work stays off the main
     * thread.
     */
    private class UserDataReportJob implements ThreadPool.Job {

        private UserDataReportSyncParamBean param;

        public UserDataReportJob(
                UserDataReportSyncParamBean param) {
            this.param = param;
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return syncReport(job);
        }

        public ResultSyncBean<UserDataReportSyncParamBean, String> syncReport(
                ThreadPool.JobContext job) {
            // For bhvType 104, a user who is not logged in gets a forced login check before the
            // token is requested.
            if(null != param && param.bhvType == 104)
            {
                if(!MzAccountBaseManager.getInstance().isLogin())
                {
                    MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                }
            }
            // The bean's invalidateToken flag is passed straight through to getUserOAuthToken.
            UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(param.invalidateToken);
            // accessToken is replaced only by a non-empty token. Otherwise the bean keeps the
            // value it arrived with, for example the one parsed from a cached row.
            if (token != null && !StringUtils2.isEmpty(token.getUserToken())) {
                param.accessToken = token.getUserToken();
            }
            // bhvType 104 goes to the subscribe path. Every other type is synced, including when
            // there is no token, and then checked for registration.
            if (null != param && param.bhvType == 104) {
                //订阅查询请求
                taskPool.submit(new SubscribeQueryJob(param), subscribeListener);
            } else {
                //一次同步，注意token没有或者失效时，都会走这里，
                // 生成cp关联任务
                taskPool.submit(new UserDataSyncJob(param), userDataSyncListener);
                registerTuDouIfNeeded(param);
            }
            // Callers submit this job with a null listener, so the null return value is never
            // read.
            return null;
        }
    }

    /**
     * Second stage: sends the bean to the server. Its result goes to userDataSyncListener.
     */
    private class UserDataSyncJob implements ThreadPool.Job {

        private UserDataReportSyncParamBean param;

        public UserDataSyncJob(
                UserDataReportSyncParamBean param) {
            this.param = param;
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return syncUserData(job);
        }

        public ResultSyncBean<UserDataReportSyncParamBean, Object> syncUserData(
                ThreadPool.JobContext job) {
            if(null != param) {
                String sessionId = StatsReporterProxy.getInstance().getUniqueId(YoukuPluginService.this.getApplicationContext());
                // An empty unique id is replaced by "0", so sessionId is never empty when the bean
                // is sent.
                sessionId = StringUtils2.isEmpty(sessionId) ? "0" : sessionId;
                param.sessionId = sessionId;

                // bhvType 5 and 6 use getUserDataReportSync. A null reply is replaced by an empty
                // bean that still carries the param, so the listener can cache the failure.
                if (param.bhvType == 5
                        || param.bhvType == 6) {
                    //处理userData同步请求
                    ResultSyncBean<UserDataReportSyncParamBean, Object> resultSyncBean = RequestManagerBusiness.getInstance()
                            .getUserDataReportSync(RequestManagerBusiness.SourceType.MZ_MIX, param, 0,
                                    null);
                    if (null == resultSyncBean) {
                        resultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                        resultSyncBean.mParam = param;
                    }
                    return resultSyncBean;
                } else if (param.bhvType == 103) {

                    // bhvType 103 returns the raw reply, which may be null. Any other bhvType
                    // falls through to the null return below.
                    ResultSyncBean<UserDataReportSyncParamBean, Object> resultSyncBean = RequestManagerBusiness.getInstance()
                    .getTuDouRegister(RequestManagerBusiness.SourceType.MZ_MIX, param, 0,
                            null);
                    return resultSyncBean;
                }
            }
            return null;
        }



    }

    /**
     * Handles a subscribe query reply. It always broadcasts the key and a success flag, then tells
     * SubscribeBusiness the resulting state. A reply without a param returns early with no
     * broadcast.
     */
    private FutureListener<ResultSyncBean<UserDataReportSyncParamBean, Object>> subscribeListener = new FutureListener<ResultSyncBean<UserDataReportSyncParamBean, Object>>() {
        @Override
        public void onFutureDone(
                Future2<ResultSyncBean<UserDataReportSyncParamBean, Object>> future) {
            //这里主要区分是否为token
            boolean syncSuccessed = false;
            ResultSyncBean<UserDataReportSyncParamBean, Object> resultSyncBean = future.get();
            UserDataReportSyncParamBean param = null != resultSyncBean ? resultSyncBean.mParam : null;
            if (null == param) {
                Log.d("YoukuPluginService", "subscribe onFutureDone: no result");
                return;
            }
            if (null != resultSyncBean) {
                DataStatusBean status = resultSyncBean.mStatus;
                if (null != status
                        && StringUtils2.contentEquals(status.getStatus(), "1")) {

                    String token = null;
                    if (null != resultSyncBean.mData
                            && resultSyncBean.mData instanceof String) {
                        token = (String) resultSyncBean.mData;
                    }
                    // An invalid token while logged in resets it, forces a login check for bhvType
                    // 104, and re-fetches it. The query itself is not retried, so syncSuccessed
                    // stays false.
                    if (MZUtil.InvailedToken(token)) {
                        if (MzAccountBaseManager.getInstance().isLogin()) {
                            MzAccountBaseManager.getInstance().resetMemberOAuthToken();
                            if (param.bhvType == 104)
                                MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                            MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                        }
                    } else if (MZUtil.Success(token)) {
                        syncSuccessed = true;
                    }
                }
            }
            String key = param.key;
            Log.d("YoukuPluginService", "mSyncUserDataReportJobFutureListener onFutureDone subcribeKey=" + key + " subcribeValue=" + syncSuccessed + " paramBean.opType=" + param.opType);
            // Receivers of "com.meizu.media.video.subcribe" get the param's key and whether the
            // query succeeded.
            Intent intent = new Intent("com.meizu.media.video.subcribe");
            intent.putExtra("subcribeKey", key);
            intent.putExtra("subcribeValue", syncSuccessed);
            YoukuPluginService.this.sendBroadcast(intent);
            boolean isSubscribe = false;
            if(param.opType == MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate())
            {
                isSubscribe = true;
            }
            // On success the requested state is reported (true for OPERAT, false otherwise); on
            // failure the opposite. A failed OPERAT request therefore reports false.
            SubscribeBusiness.getInstance().notifySubscribe(param.type,param.id,syncSuccessed?isSubscribe:!isSubscribe);
        }
    };

    /**
     * Wraps getSubcribe for bhvType 104 beans. A null param yields null, which subscribeListener
     * treats as no result.
     */
    private class SubscribeQueryJob implements ThreadPool.Job {

            private UserDataReportSyncParamBean param;

            public SubscribeQueryJob(
                    UserDataReportSyncParamBean param) {
                this.param = param;
            }

            @Override
            public Object run(ThreadPool.JobContext job) {
                return querySubscribe(job);
            }

            public ResultSyncBean<UserDataReportSyncParamBean, Object> querySubscribe(
                    ThreadPool.JobContext job) {
                ResultSyncBean<UserDataReportSyncParamBean, Object> resultSyncBean = null;
                if(null != param)
                {
                    //处理订阅查询请求
                    resultSyncBean = RequestManagerBusiness.getInstance()
                            .getSubcribe(RequestManagerBusiness.SourceType.MZ_MIX, param, 0,
                                    null);

                }
                return resultSyncBean;
            }



        }


    /**
     * Sends one report URL on the shared ThreadPool. It is submitted without a listener, so the
     * outcome is not observed.
     */
    private class YoukuReportJob implements ThreadPool.Job {

        String reportUrl;

        public YoukuReportJob(String reportUrl) {
            this.reportUrl = reportUrl;
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return report(job);
        }

        public Void report(ThreadPool.JobContext job) {
            YKRequestManager.getInstance().getReportFromYK(reportUrl);
            return null;
        }
    }


    /**
     * Carries the bean onStartCommand filled on the main thread. getADPlatformReport gets null as
     * its second argument.
     */
    private class AdPlatformReportJob implements ThreadPool.Job {
        MZADPlatfromReportParamBean mzAdPlatfromParam ;

        public AdPlatformReportJob(MZADPlatfromReportParamBean mzAdPlatfromParam) {
            this.mzAdPlatfromParam = mzAdPlatfromParam;
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return reportAdPlatform(job);
        }

        public Void reportAdPlatform(ThreadPool.JobContext job) {
            MZRequestManager.getInstance().getADPlatformReport(mzAdPlatfromParam,null);
            return null;
        }
    }

    /**
     * Returns the MZTotalEntity from doSearchPlayReport, but the job is submitted without a
     * listener, so the value is discarded.
     */
    private class SearchPlayReportJob implements ThreadPool.Job {
        private MZSearchResultPlayParamEntity searchParam;
        public SearchPlayReportJob( MZSearchResultPlayParamEntity searchParam) {
            this.searchParam = searchParam;
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return reportSearchPlay(job);
        }

        public MZTotalEntity<String> reportSearchPlay(ThreadPool.JobContext job) {

            return MZRequestManager.getInstance().doSearchPlayReport(searchParam,null);
        }
    }

    private class TencentReportJob implements ThreadPool.Job {

        private int type;

        private String message;

        /**
         * The log runs in the constructor, on the onStartCommand thread, before the job is queued.
         */
        public TencentReportJob(int type, String message) {
            this.type = type;
            this.message = message;
            Log.d("YoukuPluginService", "TencentReportJob mType=" + type + " mMsg=" + message);
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return report(job);
        }

        public Void report(ThreadPool.JobContext job) {
            if (type == 1) {
            }
            return null;
        }
    }

    /**
     * A snapshot of one download item taken when onStartCommand runs. Only urlType is read from
     * the service when the job actually runs.
     */
    private class DownloadVideoJob implements ThreadPool.Job {

        /**
         * Holds the display name passed from onStartCommand, not a file path, despite the name.
         */
        String sourcePath;
        String iconUrl;
        String mmsId;
        int cpId;
        int sortOrder;
        int selfChannelFlag;
        String itemVid;
        String sourceType;
        String channelType;
        String aid;
        String vid;
        String playQuality;
        String style;
        String albumName;
        boolean retry;
        String selfChannelId;
        String categoryId;
	String preFromPage;

        public DownloadVideoJob(String mmsId, String sourcePath,String iconUrl,int cpId,int sortOrder,
                                int selfChannelFlag,String itemVid,String sourceType,
                                String channelType,String aid,String vid,String style,String albumName,
                                boolean retry,String selfChannelId,String categoryId, String preFromPage) {
            this.mmsId = mmsId;
            this.sourcePath = sourcePath;
            this.iconUrl = iconUrl;
            this.cpId = cpId;
            this.sortOrder = sortOrder;
            this.selfChannelFlag = selfChannelFlag;
            this.itemVid = itemVid;
            this.sourceType = sourceType;
            this.channelType = channelType;
            this.aid = aid;
            this.vid = vid;
            this.playQuality = playQuality;
            this.style = style;
            this.albumName = albumName;
            this.retry = retry;
            this.selfChannelId = selfChannelId;
            this.categoryId = categoryId;
	    this.preFromPage = preFromPage;
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return downloadVideo(job);
        }

        /**
         * The name is trimmed only when sourcePath has a "/" and a "." after it. "a/b/clip.mp4"
         * gives "clip", while "clip.mp4" and "a.b/clip" stay whole.
         */
        public String downloadVideo(ThreadPool.JobContext job) {
            String name = sourcePath;

            if ((sourcePath.lastIndexOf("/") + 1) > 0 && sourcePath.lastIndexOf(".") > sourcePath.lastIndexOf("/")) {
                name = sourcePath.substring(sourcePath.lastIndexOf("/") + 1, sourcePath.lastIndexOf("."));
            }
            // getCpVid(…, 5) is applied again here; a null result adds no task and returns null.
            mmsId = CommonUtil.getCpVid(mmsId,5);
            if (null != mmsId) {
                // The task gets an empty string as its third argument and the service-wide
                // urlType. All other fields come from this job's snapshot.
                YoukuTaskManager.getInstance().addVideoTask(mmsId, name, "", urlType, iconUrl, sourceType, channelType, aid, vid,
                        itemVid, cpId, sortOrder, albumName, style, playQuality, selfChannelFlag, selfChannelId, categoryId, preFromPage);
            }
            return null;
        }
    }

    /**
     * Hands a whole DownloadEntity to YoukuTaskManager, which creates the individual tasks from
     * it; a null entity is skipped.
     */
    private class DownloadEntityJob implements ThreadPool.Job{

        DownloadEntity downloadEntity;

        public DownloadEntityJob(DownloadEntity entity) {
            this.downloadEntity = entity;
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return downloadEntity(job);
        }

        public String downloadEntity(ThreadPool.JobContext job) {

            if(downloadEntity != null) {
                YoukuTaskManager.getInstance().createTasksFromEntity(downloadEntity);
            }

            return null;
        }

    }

    /**
     * Message 4 shows msg.obj as a short toast, so its obj must be a String. Message 5 runs
     * reportCacheSync. Other codes are ignored.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg) {
                switch (msg.what) {
                    case 4:
                        Toast.makeText(YoukuPluginService.this.getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        reportCacheSync();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the service, the main thread. That is why reportCacheSync runs there. networkListener and
     * cacheSyncTask use this field only inside callbacks that run after construction.
     */
    private Handler handler = new MessageHandler();


    /**
     * Removes each listed row from memory under the lock, then deletes it from the database
     * outside the lock, so the lock is held only briefly per row.
     */
    public class RemoveReportCacheJob implements ThreadPool.Job<Object> {
        List<ReportCacheEntity> removeList;
        public RemoveReportCacheJob(List<ReportCacheEntity> deleteList) {
            removeList = deleteList;
        }
        @Override
        public Object run(ThreadPool.JobContext job) {
            if (null != removeList && removeList.size() > 0) {
                for (int i = 0; i < removeList.size(); i++) {
                    ReportCacheEntity entity = removeList.get(i);
                    if (null != entity) {
                        synchronized (reportCache) {
                            // 删除缓存列表中entity
                            reportCache.remove(entity);
                        }
                        // 删除数据库中entity
                        VideoDbManager.getInstance().deleteReportCache(entity.id);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Called once from onCreate, after the pools exist and before the cache check is posted.
     */
    private void init(){
        // The task manager posts its downloader's creation to this (main) thread: created here,
        // it is ready before the first download request reaches the pool.
        YoukuTaskManager.getInstance();
    }

}
