/*
 * Keeps one shared controller that decides whether to prompt for installing a companion
 * short-video app, and drives fetching its install data, downloading the APK, checking it and
 * installing it. initInfo fetches an InstallBean on a background task and stores a signed
 * timestamp record under the package MD5 in shared preferences. It then hands the bean to the
 * listener and the plugin, and downloadAndInstall either downloads through DownloadController or
 * installs a cached APK at once. Every state change goes through setState, which tells the
 * listener and queues a GuideJob that sends the plugin a GuideBean snapshot. Install results come
 * back from a worker thread to the main thread through mHandler.
 */
package com.meizu.media.video.base.online.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.DownloadController;
import com.meizu.media.utilslibrary.FileNameUtils;
import com.meizu.media.utilslibrary.PackageUtils;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.utilslibrary.install.InstallListener;
import com.meizu.media.utilslibrary.entitis.FileInfo;
import com.meizu.media.video.Interfaces.PluginServiceImplHelper;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.shortbean.DiscoveryBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.GuideBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InstallBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.ShortvideoBean;
import com.meizu.media.video.base.util.ApkHelper;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.SignUtil;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**short video guide Business
 * notes:usage
 * step 1: SVideoGuideBusiness.getInstance();
 * step 1.5 setIDiscoverListener()
 * step 2: initInfo(show, cpAid, cpVid, forceLoad)
 * step 3: startDownload();  pauseDownload();  deleteDownload();  installVideoClips();
 *
 */
public class SVideoGuideBusiness {

    /**
     * UI phase of the prompt; getGuideBean turns each value into a code from 200 to 204 for the
     * plugin.
     */
    public enum State {
        GUIDE,//需要下载，显示引导
        OPEN,//已安装，显示打开
        INSTALLING,//正在安装
        DOWNLOADING,//下载中
        PAUSEDOWNLOAD,//暂停下载
    }

    //数据
    private InstallBean mInstallBean;


    private static final String TAG = "SVideoGuideBusiness";

    /**
     * Twenty days in milliseconds, 1,728,000,000, which still fits in an int; isValidFile deletes
     * a cached APK whose saved record is at least this old.
     */
    private static final int GUIDE_VALIDITY = 20*24*60*60*1000;//文件有效期

    /**
     * Posted by the install listener to mHandler so the result is handled on the main thread.
     */
    private static final int MSG_INSTALL_SUCCESS = 301;
    private static final int MSG_INSTALL_FAIL = 302;

    /**
     * Set by onDestroy and cleared by onCreate; while set, installVideoClips falls back to GUIDE
     * instead of installing.
     */
    private boolean mIsOnDestroy = false;
    //管理
    private static SVideoGuideBusiness instance;

    /**
     * Static, so it is created once and outlives onDestroy, which only nulls the instance.
     */
    private static JobExecutor mGuideThreadPool;

    /**
     * Static and set only when getInstance builds a new instance; onDestroy nulls it, which is why
     * several methods check it for null.
     */
    private static Context mContext;

    /**
     * Marks that a fetch has been started; initInfo clears it when no bean is held, and onDestroy
     * clears it too.
     */
    private boolean mIsGetData = false;


    /**
     * Last result of isOutOfTime, copied into every GuideBean sent to the plugin.
     */
    private boolean mNeedShow = false;

    //记录正在下载apk路径
    private String mApkFilePath;

    /**
     * When false, initInfo returns at once and no server request is made.
     */
    private boolean mIsNeedLoadData = true;

    private State mState = State.GUIDE;

    /**
     * Builds the instance lazily and takes the application context only at that moment; the
     * executor is built only if an earlier instance did not already create it.
     */
    public static SVideoGuideBusiness getInstance(){
        if(instance == null){
            instance = new SVideoGuideBusiness();
            mContext = AppConfig.getAppContext();
            if(mGuideThreadPool == null)
                mGuideThreadPool = new JobExecutor(ThreadPool.getInstance(),1,false,0,false);
        }
        return instance;
    }

    //下载监听
    private IDiscoverListener mIDiscoverListener;
    /**
     * Replaces any earlier listener; null is allowed because every callback site checks for it.
     */
    public void setIDiscoverListener(IDiscoverListener listener){
        mIDiscoverListener = listener;
    }
    /**
     * Callbacks for the screen that shows the prompt: bean data, image loading, state changes and
     * install results.
     */
    public interface IDiscoverListener {
        void loadImage();
        void setBean(DiscoveryBean discoveryBean);
        void setGuideState(State state);
        void installSuccess();
        void installFail();
    }


    /**
     * Bound to the main looper so installSuccess and installFail reach the listener on the main
     * thread even though installApk runs on its own thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INSTALL_SUCCESS:
                    // Besides moving to OPEN, setState also queues a 302 notice for the plugin.
                    setState(State.OPEN);
                    if(mIDiscoverListener != null){
                        mIDiscoverListener.installSuccess();
                    }
                    break;

                case MSG_INSTALL_FAIL:
                    if(mIDiscoverListener != null)
                        mIDiscoverListener.installFail();
                    // The state stays as it was (INSTALLING) on failure; data type 301 tells the
                    // plugin the install failed.
                    notifyGuide(301);
                    break;
            }
        }
    };

    /**
     * 1. 判断是否显示
     * 1.1 判断时间间隔
     * 1.2 判断是否已经有安装插件
     * 1.3 判断是否需要下载
     * 2.请求服务器数据
     * @param show
     * @param cpAid
     *@param cpVid
     * @param forceLoad    已取过数据时为true则不再请求 */
    public void initInfo(final boolean show, final String cpAid, final String cpVid, boolean forceLoad){
        // Nothing in this class sets the flag to false, so this gate only matters if it is
        // changed.
        if(!mIsNeedLoadData)
            return;

        Log.d(TAG,"video initInfo mIsGetData = " + mIsGetData);
        Log.d(TAG,"video initInfo mInstallBean = " + mInstallBean + "  show = "+show+"  cpAid = "+cpAid+"  cpVid = "+cpVid);
        // Without a held bean an earlier attempt counts as failed, so a fetch is allowed again.
        if(mInstallBean == null)
            mIsGetData = false;
        // The empty branch skips the request only when data was already fetched and forceLoad is
        // true; e.g. a first call with forceLoad true still fetches because mIsGetData is false,
        // and a later call with forceLoad false fetches again.
        if(mIsGetData && forceLoad){//已经取过数据且强制刷新
        }else{
            // Set before the task starts so a second call with forceLoad true made meanwhile does
            // not start another request.
            mIsGetData = true;
            new AsyncTask<Void,Void,InstallBean>(){
                @Override
                protected InstallBean doInBackground(Void... voids) {
                    InstallBean installBean = null;
                    boolean newUserFlag = false;
                    try {
                        // An installed app or a cached APK with a valid record sends newUser "3",
                        // otherwise an empty string; isAppInstall also updates mState and notifies
                        // from this background thread.
                        if (isAppInstall() || isValidFile()) {
                            newUserFlag = true;
                        }
                        String newUser = "";
                        if(newUserFlag){
                            newUser = String.valueOf(3);
                        }

                        // The first request passes null where the retry below passes the server's
                        // redirect target.
                        MZTotalEntity<InstallBean> originBean = MZRequestManager.getInstance().getShortVideoFromMZ(
                                null, show, cpAid, cpVid, "" , newUser);
                        if(originBean != null){
                            if (MZUtil.ifCodeNormal(originBean.getCode())){
                                // The record keyed by the package MD5 is saved before the bean is
                                // used, so isValidFile can later vouch for the file this bean
                                // describes.
                                savePrefer(originBean);
                                installBean = originBean.getValue();
                            }else if(originBean.getCode() == MZUtil.CODE_REDIRECT){//需要重定向
                                // Only one redirect is followed; if this second response is null,
                                // getValue throws and the catch below returns a null bean.
                                MZTotalEntity<InstallBean> tempEntity = MZRequestManager.getInstance().getShortVideoFromMZ(
                                        originBean.getRedirect(),show, cpAid, cpVid, ""
                                        ,newUser);
                                savePrefer(tempEntity);
                                installBean = tempEntity.getValue();
                            }
                        }

                    } catch (Exception e) {
                        // Any failure is logged and the task returns whatever bean was set so far,
                        // usually null.
                        Log.e(TAG,"init doInBackground: ", e);
                    }
                    return installBean;
                }

                @Override
                protected void onPostExecute(final InstallBean installBean) {
                    super.onPostExecute(installBean);
                    // A null result keeps the previous bean; if none is held, the next initInfo
                    // call will request again.
                    if(installBean == null){
                        Log.d(TAG,"onPostExecute installBean null");
                        return;
                    }
                    mInstallBean = installBean;

                    DiscoveryBean discoveryBean = installBean.getDiscovery();
                    if(mIDiscoverListener != null)
                        mIDiscoverListener.setBean(discoveryBean);
                    Activity mainActivity = new Activity();
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //调用插件
                            try{
                                // The plugin gets the whole bean as fastjson text with event id 1;
                                // a failure there is logged so loadImage still runs.
                                PluginServiceImplHelper.getInstance().sendEvent(1, JSON.toJSONString(mInstallBean));
                            }catch (Exception e){
                                Log.e(TAG,"onPostExecute e = "+e);
                            }
                            if(mIDiscoverListener != null)
                                mIDiscoverListener.loadImage();
                        }
                    });

                    // Recomputes the show flag (queueing data type 300) and re-derives OPEN or
                    // GUIDE from the fresh bean's package name.
                    isOutOfTime(mInstallBean);
                    isAppInstall();
                }
            }.execute();
        }
    }

    public InstallBean getInstallBean(){
        return mInstallBean;
    }

    /**
     * Before data arrives this is empty, so getApkFilePath then yields a file named just ".apk".
     */
    public String getAppName(){
        return mInstallBean == null?"":mInstallBean.getAppName();
    }

    public int getAppSize(){
        return mInstallBean == null?0:mInstallBean.getAppSize();
    }

    /**
     * Falls back to a built-in package name when there is no bean or its package name is blank.
     */
    public String getPluginPackageName(){
        return (mInstallBean != null && !StringUtils2.isEmpty(mInstallBean.getPackageName()))?mInstallBean.getPackageName():"com.flyme.videoclips";
    }

    /**
     * Same fallback rule as getPluginPackageName, for the deep link that opens the app.
     */
    public String getPackageNameOpenUrl(){
        return (mInstallBean != null && !StringUtils2.isEmpty(mInstallBean.getPackageOpenUrl()))?mInstallBean.getPackageOpenUrl():"flymevideoclips://com.flyme.videoclips/home";
    }

    /**
     * Writes a ShortvideoBean as JSON under the server's package MD5; nothing is written when that
     * MD5 is empty, and isValidFile later rebuilds the same signature to check the record.
     */
    private void savePrefer(MZTotalEntity<InstallBean> tempEntity){
        if(mContext == null){
            Log.d(TAG,"savePrefer mContext null");
            return;
        }
        if(tempEntity == null){
            Log.d(TAG,"savePrefer bean null");
            return;
        }
        SharedPreferences prefer = mContext.getSharedPreferences("com.meizu.media.video.shortvideo_guide", Context.MODE_MULTI_PROCESS);
        ShortvideoBean shortvideoBean = new ShortvideoBean();
        shortvideoBean.setCpId(tempEntity.getCpId());
        shortvideoBean.setLastTime(System.currentTimeMillis());
        shortvideoBean.setUuid(UUID.randomUUID().toString());
        // Signed text is cpId, time and uuid joined by "&"; e.g. cpId 7, time 1000 and uuid u give
        // "7&1000&u" before SignUtil.sign.
        String sign = shortvideoBean.getCpId() + SPLIT_STR + shortvideoBean.getLastTime() + SPLIT_STR + shortvideoBean.getUuid();
        sign = SignUtil.sign(sign,"UTF-8");
        shortvideoBean.setSign(sign);
        InstallBean installBean = tempEntity.getValue();
        if(installBean != null){
            String packageMd5 = installBean.getPackageMd5();
            if(!StringUtils2.isEmpty(packageMd5))
                prefer.edit().putString(packageMd5, JSON.toJSONString(shortvideoBean)).apply();
        }
    }

    /**
     * Looks up the record by the MD5 of the bytes on disk, so a record matches only if the local
     * APK hashes to the server MD5 that savePrefer stored.
     */
    private String getShortvideoString(String apkFilePath){
        String shortvideoString = "";
        if(mContext == null){
            Log.d(TAG,"getPrefer mContext null");
            return shortvideoString;
        }


        SharedPreferences prefer = mContext.getSharedPreferences("com.meizu.media.video.shortvideo_guide", Context.MODE_MULTI_PROCESS);
        File file = new File(apkFilePath);
        String packageMd5 = "";
        // A missing file leaves the key empty, so normally no record is found and null is
        // returned.
        if(file.exists())
            packageMd5 = getFileMD5(file);
        shortvideoString = prefer.getString(packageMd5, null);
        Log.d(TAG,"getShortvideoString shortvideoString = "+shortvideoString);
        return shortvideoString;
    }

    /**
     * Also sets state as a side effect: OPEN when the package is installed, otherwise GUIDE unless
     * a download is running or paused, so a refresh never hides download progress.
     */
    public boolean isAppInstall(){
        boolean isInstall = false;
        if(PackageUtils.isPackageInstalled(mContext,getPluginPackageName())){
            isInstall = true;
            setState(State.OPEN);
        }else{
            if(mState != State.DOWNLOADING && mState != State.PAUSEDOWNLOAD)
                setState(State.GUIDE);
        }
        return isInstall;
    }

    /**
     * return true 需要显示
     * */
    private boolean isOutOfTime(InstallBean installBean) {
        // Shows when the time since the "interval_time" preference exceeds the discovery interval
        // in minutes; e.g. 60 gives 3,600,000 ms, and a never-saved time of 0 always counts as out
        // of time.
        boolean isOutOfTime = false;
        if(null != installBean){
            DiscoveryBean discoveryBean = installBean.getDiscovery();
            if (discoveryBean == null) {
                Log.d(TAG, "isOutOfTime() discoveryBean NULL");
                return isOutOfTime;
            }
            if (mContext == null) {
                Log.d(TAG, "isOutOfTime() mContext NULL");
                return isOutOfTime;
            }
            SharedPreferences preference = mContext.getSharedPreferences(
                    "interval", Context.MODE_PRIVATE);
            if (preference != null) {
                long lastTime = preference.getLong("interval_time", 0);
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - lastTime;
                if (interval > discoveryBean.getInterval() * 60 * 1000) {
                    isOutOfTime = true;
                    Log.d(TAG, "isOutOfTime out of time");
                }
            }
        }
        // Null bean, discovery or context all leave the flag false, and the plugin is notified
        // with 300 in every case.
        mNeedShow = isOutOfTime;
        notifyGuide(300);
        return isOutOfTime;
    }

    /**
     * Configures DownloadController for this bean and starts it; on completion the real path is
     * kept and the install begins right away.
     */
    private void doDownload(InstallBean bean) {
        setState(State.DOWNLOADING);

        // The file name appName plus ".apk" in getDownloadPath matches what getApkFilePath builds,
        // so later checks find the same file.
        FileInfo fileInfo = new FileInfo(0,bean.getInstallUrl(), getAppName()+".apk",getDownloadPath(), "",bean.getAppSize(),0);
        DownloadController.getInstance().init(mContext,fileInfo,3);
        DownloadController.getInstance().setListener(new DownloadController.DownloadListener() {
                    @Override
                    public void onStart(FileInfo fileInfo) {
                        setState(State.DOWNLOADING);
                    }

                    @Override
                    public void onComplete(FileInfo fileInfo, String path) {
                        Log.d(TAG,"video onComplete path = "+path);

                        // Keeping the reported path lets installVideoClips use it instead of
                        // rebuilding one.
                        mApkFilePath = path;
                            installVideoClips();
                    }

                    @Override
                    public void onLoading(int progress) {
                        Log.d(TAG,"video onLoading process = "+progress);
                        if(mState != State.DOWNLOADING)
                            setState(State.DOWNLOADING);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure is only logged; the state stays DOWNLOADING.
                        Log.d(TAG,"video onFail e = "+e);
                    }
                }
        );
        DownloadController.getInstance().startDownload();

    }

    /**
     * Resumes the controller that doDownload set up with this bean's file.
     */
    public void startDownload(){
        DownloadController.getInstance().startDownload();
        setState(State.DOWNLOADING);
    }

    public void pauseDownload(){
        DownloadController.getInstance().stopDownload();
        setState(State.PAUSEDOWNLOAD);
    }

    /**
     * Removes the controller's download and the file at the computed APK path, then returns to
     * GUIDE.
     */
    public void deleteDownload(){
        DownloadController.getInstance().deleteDownload();
        FileNameUtils.deleteFile(getApkFilePath());
        setState(State.GUIDE);
    }

    /**
     * Every state change goes through here so the listener and the plugin (data type 302) always
     * see the same state.
     */
    private void setState(State state){
        Log.d(TAG,"setState state = "+state);
        mState = state;
        if(mIDiscoverListener != null)
            mIDiscoverListener.setGuideState(state);
        notifyGuide(302);
    }

    /**
     * Installs only when a signed record under 20 days old matches the APK; otherwise installFail
     * is sent and the state is left unchanged.
     */
    public void installVideoClips() {
        //try install
        if(mIsOnDestroy){
            setState(State.GUIDE);
            return;
        }
        if (!isValidFile()) {
            if(mIDiscoverListener != null)
                mIDiscoverListener.installFail();
            return;
        }
        setState(State.INSTALLING);
        // When no path was kept from a download or isNeedDownload, it is rebuilt the same way
        // getDownloadPath and getApkFilePath do.
        if (mApkFilePath == null) {
            File externalCacheDir;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                externalCacheDir = mContext.getExternalCacheDir();
            } else {
                externalCacheDir = mContext.getCacheDir();
            }
            mApkFilePath = (externalCacheDir == null ? "" :
                    externalCacheDir.getPath()) + File.separator
                            + getAppName() + ".apk";
        }
        // installApk runs on a new thread and reports back through mHandler messages.
        new Thread() {
            @Override
            public void run() {
                ApkHelper.installApk(mContext, "", mApkFilePath, true,
                        new InstallListener() {
                            @Override
                            public void onInstallSuccess() {
                                if (mHandler != null)
                                    mHandler.sendEmptyMessage(MSG_INSTALL_SUCCESS);
                            }

                            @Override
                            public void onInstallFail(Exception e) {
                                if (mHandler != null)
                                    mHandler.sendEmptyMessage(MSG_INSTALL_FAIL);
                            }

                            @Override
                            public void onInstallType(boolean isSilentlyInstall) {
                            }
                        }, null);

            }
        }.start();
    }

    /**
     * 是否显示引导界面
     *
     */
    public boolean isNeedShow(){
        //检查是否过期，是否显示
        return isOutOfTime(mInstallBean);
    }

    /**
     * With no bean, installFail is sent at once; otherwise the server signature over URL and MD5
     * must check before a download starts, while a usable cached APK goes straight to install.
     */
    public void downloadAndInstall(){
        //if need download
        if(null == mInstallBean){
            Log.d(TAG, "downloadAndInstall mInstallBean null");
            if(mIDiscoverListener != null)
                mIDiscoverListener.installFail();
            return;
        }
        if (isNeedDownload(mInstallBean)) {
            if(checkSign(mInstallBean.getInstallUrl(),mInstallBean.getPackageMd5(),mInstallBean.getSign())){
                doDownload(mInstallBean);
            }else{
                if(mIDiscoverListener != null)
                    mIDiscoverListener.installFail();
                Log.d(TAG,"downloadAndInstall isValid false");
            }
        } else {
            installVideoClips();
        }
    }

    /**
     * Also stores the expected APK path in mApkFilePath. Returns false when the app is installed;
     * otherwise a download is needed unless the local file matches the server MD5 and has a valid
     * record.
     */
    private boolean isNeedDownload(InstallBean bean) {
        mApkFilePath = getApkFilePath();
        boolean flag = false;
        if(!isAppInstall()){
            //检查文件MD5
            boolean checkFile = checkFile(mApkFilePath,bean.getPackageMd5());
            if (!checkFile || !isValidFile())
                flag = true;
        }
        return flag;
    }

    /**
     * True only when a record exists under the file's MD5, is under 20 days old and its signature
     * recomputes; e.g. a record saved 21 days ago gives 1,814,400,000 ms, so the APK is deleted
     * and false is returned.
     */
    public boolean isValidFile() {
        String shortvideoBeanString = null;
        boolean isValid = false;
        String path = getApkFilePath();
        shortvideoBeanString = getShortvideoString(path);

        if(!StringUtils2.isEmpty(shortvideoBeanString)){
            ShortvideoBean shortvideoBean = JsonParser2.parseObject(shortvideoBeanString, new TypeReference<ShortvideoBean>() {
            });
            if(null != shortvideoBean && shortvideoBean.getLastTime() > 0){
                long invalidTime = System.currentTimeMillis() - shortvideoBean.getLastTime();//现在的时间减去保存时的时间
                if(invalidTime < GUIDE_VALIDITY){
                    //文件没有过期，再检查是否是自家创建的文件
                    String sign = shortvideoBean.getCpId() + SPLIT_STR + shortvideoBean.getLastTime() + SPLIT_STR + shortvideoBean.getUuid();
                    sign = SignUtil.sign(sign, "UTF-8");
                    String shortVideoSign = shortvideoBean.getSign();
                    if(StringUtils2.contentEquals(sign,shortVideoSign)){
                        //是自家文件
                        isValid = true;
                    }else{//不是自家创建的文件
                        Log.d(TAG, "isValidFile is not localfile");
                        FileNameUtils.deleteFile(path);
                    }

                }else{//文件过期了
                    Log.d(TAG, "isValidFile outOfTime");
                    FileNameUtils.deleteFile(path);
                }
            }
        }
        return isValid;
    }

    /**
     * Uses the external cache when storage is mounted or not removable, else the internal cache;
     * returns an empty string with no context or directory, which makes getApkFilePath point at
     * "/<name>.apk".
     */
    private String getDownloadPath() {
        String downloadPath = "";
        if(mContext == null){
            Log.d(TAG,"getDownloadPath mContext null");
            return downloadPath;
        }
        File externalCacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            externalCacheDir = mContext.getExternalCacheDir();
        } else {
            externalCacheDir = mContext.getCacheDir();
        }

        downloadPath = externalCacheDir == null ? "" :
                externalCacheDir.getPath() ;
        return downloadPath;
    }

    private String getApkFilePath() {
        return getDownloadPath() + File.separator + getAppName() + ".apk";
    }



    /**
     * checkSign signs the app key, then url and md5 joined by "&", then the secret; e.g. url "u"
     * and md5 "m" give the key followed by "u&m" and the secret.
     */
    private static final String PREFIX_APP_KEY = "YOUR_APP_KEY";
    private static final String SPLIT_STR = "&";
    private static final String SUFFIX_SECRET = "YOUR_APP_SECRET";
    private boolean checkSign(String url, String md5 , String sign) {
        List<String> argsList = new ArrayList<>();

            argsList.add(url);

            argsList.add(md5);

        StringBuilder unSignedContent = new StringBuilder(PREFIX_APP_KEY);
        for (int i = 0, argsListSize = argsList.size(); i < argsListSize; i++) {
            String arg = argsList.get(i);
            // A null argument counts as an empty string, so the separator is still written between
            // the two parts.
            if(arg == null)
                arg = "";
            unSignedContent.append(arg);
            if (i < argsList.size() - 1) {
                unSignedContent.append(SPLIT_STR);
            }
        }
        unSignedContent.append(SUFFIX_SECRET);
        String unsign = unSignedContent.toString();
        String signResult = SignUtil.sign(unsign, "UTF_8");
        return sign.equals(signResult);
    }

    /**
     * True only when the file exists and its MD5 equals the server value; a mismatching file is
     * deleted so the next download starts fresh, while a missing file just returns false.
     */
    private boolean checkFile(String apkFilePath,String fileMd5Server) {
        boolean isFileCheckPass = false;
            File file = new File(apkFilePath);
            if (file.exists()) {
                String fileMd5 = getFileMD5(file);
                Log.d(TAG, "video checkFile() local fileMd5=" + fileMd5 + "  server fileMd5=" + fileMd5Server);
                if (fileMd5Server.equals(fileMd5))
                    isFileCheckPass = true;
                else
                    file.delete();
            }
        return isFileCheckPass;
    }

    /**
     * Hashes the file in 1024-byte chunks and returns 32 lowercase hex characters; null for a
     * missing path, a directory or a read error.
     */
    private String getFileMD5(File file) {
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) > 0) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            CommonUtil.closeQuietly(in);
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // %032x restores leading zeros that BigInteger drops, e.g. a digest starting with byte
        // 0x00 still gives 32 characters.
        return String.format("%032x", bigInt);
    }

    /**
     * Deletes an expired or unsigned cached APK, then refreshes OPEN or GUIDE in case the app was
     * installed or removed while away.
     */
    public void onResume() {
        Log.d(TAG,"onResume()");
        isValidFile();
        isAppInstall();
    }

    /**
     * Drops the listener, context and singleton so the next getInstance builds a fresh object; the
     * executor survives, and callbacks still held by this object see mIsOnDestroy and fall back to
     * GUIDE.
     */
    public void onDestroy() {
        mIsOnDestroy = true;
        mIsGetData = false;
        mIDiscoverListener = null;
        mContext = null;
        instance = null;
    }

    /**
     * Builds the GuideBean when the job runs, not when it is queued, so the plugin gets the state
     * at send time, using event id 2.
     */
    private class GuideJob implements ThreadPool.Job{
        private int dataType;
        public GuideJob(int dataType){
            this.dataType = dataType;
        }
        @Override
        public Object run(ThreadPool.JobContext jc) {
            //调用插件
            PluginServiceImplHelper.getInstance().sendEvent(2,JSON.toJSONString(getGuideBean(dataType)));
            Log.d(TAG," type="+dataType);
            return null;
        }
    }

    /**
     * Data types used here: 300 after the show check, 301 after a failed install, 302 after each
     * state change.
     */
    private void notifyGuide(int dataType){
        mGuideThreadPool.submit(new GuideJob(dataType),null);
    }
    /**
     * Maps each State to 200 GUIDE, 201 INSTALLING, 202 OPEN, 203 DOWNLOADING and 204
     * PAUSEDOWNLOAD; -1 remains only if no value matches.
     */
    public GuideBean getGuideBean(int dataType){
        GuideBean guideBean = new GuideBean();
        guideBean.setDataType(dataType);
        guideBean.setNeedShow(mNeedShow);
        //显示类型
        int guideType = -1;
        if(mState == State.GUIDE)
            guideType = 200;
        else if(mState == State.INSTALLING)
            guideType = 201;
        else if(mState == State.OPEN)
            guideType = 202;
        else if(mState == State.DOWNLOADING)
            guideType = 203;
        else if(mState == State.PAUSEDOWNLOAD)
            guideType = 204;

        guideBean.setGuideType(guideType);
        return guideBean;
    }

    /**
     * Clears the destroy flag so installVideoClips may install again.
     */
    public void onCreate() {
        mIsOnDestroy = false;
    }
}
