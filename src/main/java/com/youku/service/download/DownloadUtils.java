/*
 * Static helpers for the download pipeline: fetching playback metadata from the UPS service,
 * writing a task's on-disk record, playlist and thumbnail, restoring tasks from storage, checking
 * free space and reporting errors. Every task lives in a directory whose savePath is used as a
 * prefix: the record is savePath + "info", the thumbnail savePath + "1.png" and segment n is
 * savePath + n. refreshDownloadInfo calls fillInfoWithUps, which blocks on a latch until the UPS
 * callback has filled the record or set an exception id, then maps that id to a task state.
 * Loading scans every storage path's subdirectories and rebuilds records through
 * createDownloadInfoByFile.
 */
package com.youku.service.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.PreferenceUtil;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.player.detect.PlayErrorReporter;
import com.youku.player.detect.UpsErrorReporter;
import com.youku.service.acc.AccUtils;
import com.youku.service.net.NetworkUtil;
import com.youku.upsplayer.VideoInfoCallback;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;
import com.youku.util.ConfigUtil;
import com.youku.util.StorageUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;

public class DownloadUtils {
    private static final LOG_MODULE logModule = LOG_MODULE.DOWNLOAD;

    private static String[] storagePermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Shared formatter with one fraction digit and at least one integer digit, so 7 becomes "7.0".
     */
    private final static DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Refreshes metadata for a task and, on failure, turns the exception id left by
     * fillInfoWithUps into a state; the success flag is returned unchanged.
     */
    public static boolean refreshDownloadInfo(DownloadInfo info) {

        final boolean ret = refreshInfo(info, 1);
        if (!ret) {
            // Ids 4, 5, 11 and 12 mark the task prohibited, and any other id, such as 10 from a
            // failed connection, marks it as an exception. A fill that returns false sets id 4, so
            // that case ends up prohibited.
            switch (info.getExceptionId()) {
                case 4:
                case 5:
                case 11:
                case 12:
                    info.setState(DownloadInfo.STATE_PROHIBITED);
                    break;
                default:
                    info.setState(DownloadInfo.STATE_EXCEPTION);
                    break;
            }
            SDKLogger.e(logModule, "DownloadFlow refreshDownloadInfo failed!");
        }
        return ret;

    }

    /**
     * Delegates straight to fillInfoWithUps; repairDownloadInfo also calls it from a background
     * thread.
     */
    static boolean refreshInfo(DownloadInfo info, int mode) {
        return fillInfoWithUps(info);

    }

    public static String getVideoFormat(int mode) {
        switch (mode) {
            case 1:
                return "";
            case 5:
                return "";
            case 7:
                return "";
            case 8:
                return "";
            // Any mode besides 1, 5, 7 and 8 is logged and yields "-1"; in this class the result
            // only feeds UPS error reporting.
            default:
                SDKLogger.d("DownloadUtils getVideoFormat default.");
                return "-1";

        }

    }

    /**
     * Requests play info for the task's video id and password, then blocks the calling thread
     * until the callback has run. The callback either fills downloadInfo or records an exception
     * id, and the method returns true only when filling succeeded.
     */
    public static boolean fillInfoWithUps(final DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            SDKLogger.w(LOG_MODULE.DOWNLOAD, "fillInfoWithUps -> info is null.");
            HwLogger.LogI("fillInfoWithUps -> info is null.");
            return false;
        }

        // A count of one: the callback counts down once at its end, which releases the await
        // below.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        // A one-element array lets the anonymous callback write a result that the enclosing method
        // reads after the latch opens.
        final boolean[] retdInfoFlag = { false };

        UpsDownloadClient upsClient = new UpsDownloadClient(Profile.getContext());
        upsClient.setVideoId(downloadInfo.videoid).setPlayerParam(downloadInfo.password)
                .requestPlayInfo(new VideoInfoCallback() {

                    @Override
                    public void onVideoInfoResult(VideoInfo videoInfo, ConnectStat result) {

                        // A failed connection or a server-side error is reported first, with the
                        // server's error code when there is one, before the detailed handling
                        // below.
                        if (result == null || !result.connect_success || videoInfo != null && videoInfo.getError() != null) {
                            new UpsErrorReporter().reportUpsError(getVideoFormat(downloadInfo.format), "net", (videoInfo != null && videoInfo.getError() != null) ? ("" + videoInfo.getError().code) : "", result);
                        }

                        if (result != null) {
                            // A ckey error in the anti-theft data is logged even when the request
                            // otherwise succeeded.
                            if (result.antiTheftInfo != null && result.antiTheftInfo.ckeyError == true) {
                                AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, result.antiTheftInfo);
                            }
                            if (result.connect_success) {
                                PlayError error = videoInfo.getError();
                                // A server error stores its code as the exception id, which
                                // refreshDownloadInfo later maps to a state; the log records only
                                // whether each token is present, never its value.
                                if (error != null) {
                                    String str = "";
                                    str += "videoInfo err code=" + error.code + "\r\n";
                                    str += "videoInfo err note=" + error.note + "\r\n";
                                    str += "videoInfo err link=" + error.link + "\r\n";
                                    SDKLogger.e(logModule, "" + str);
                                    HwLogger.LogI("" + str);
                                    HwLogger.LogI("" + !TextUtils.isEmpty(getAccessToken(Profile.getContext())) + "hwat=" + !TextUtils.isEmpty(getHWAccessToken(Profile.getContext())));
                                    downloadInfo.setExceptionId(error.code);
                                } else {
                                    try {
                                        AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.DOWNLOADSTART, result.antiTheftInfo);

                                        // Copies the video metadata into the task. A false result
                                        // becomes exception id 4, while a thrown exception leaves
                                        // the id unchanged and the flag false.
                                        retdInfoFlag[0] = DownloadInfoFiller.fillFromVideoInfo(videoInfo, downloadInfo);
                                        if (!retdInfoFlag[0]) {
                                            downloadInfo.setExceptionId(4);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        HwLogger.LogI("GetVideoInfo -> parse json failed. " + e.toString());
                                    }
                                }
                                SDKLogger.d(logModule, "ups get videoInfo success----videoInfo:" + videoInfo);
                            } else {
                                // The connection failed: the response details are logged and id 10
                                // is stored, which refreshDownloadInfo turns into STATE_EXCEPTION.
                                String str = "";
                                str += "connect result=" + result.connect_success + "\r\n";
                                str += "connect response=" + result.response_code + "\r\n";
                                str += "connect msg=" + result.errMsg + "\r\n";
                                str += "connect time=" + result.connect_time + "\r\n";
                                str += "read time=" + result.read_time + "";
                                SDKLogger.e(logModule, "" + str);
                                HwLogger.LogI("" + str);
                                HwLogger.LogI("" + !TextUtils.isEmpty(getAccessToken(Profile.getContext())) + "hwat=" + !TextUtils.isEmpty(getHWAccessToken(Profile.getContext())));
                                downloadInfo.setExceptionId(10);
                            }
                        } else {
                            // A missing connection status is handled the same way, with id 10.
                            HwLogger.LogI("ups videoInfo 获取失败: EXCEPTION_NETWORK_ERROR");
                            HwLogger.LogI("" + !TextUtils.isEmpty(getAccessToken(Profile.getContext())) + "hwat=" + !TextUtils.isEmpty(getHWAccessToken(Profile.getContext())));
                            downloadInfo.setExceptionId(10);
                        }


                        // Must stay the last step, so the waiting thread reads the flag and the
                        // exception id only after they are set.
                        countDownLatch.countDown();

                    }
                });

        try {
            // An interrupt ends the wait early, and the method returns whatever the flag holds at
            // that moment, which is false unless filling has already succeeded.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return retdInfoFlag[0];
    }

    /**
     * 创建影像缩略图
     *
     * @param info 下载信息
     */
    static void createVideoThumbnail(DownloadInfo info) {
        if (info == null) return;

        String imgUrl = info.imgUrl;
        String savePath = info.savePath;
        SDKLogger.d(logModule, "createVideoThumbnail()/imgUrl ：" + imgUrl);
        InputStream is = null;
        FileOutputStream fos = null;

        File saveFile = new File(savePath);
        if (!saveFile.exists()) saveFile.mkdirs();
        // A non-empty thumbnail already on disk means the work is done, so the method returns
        // without downloading or broadcasting. A zero-length leftover is removed and fetched
        // again.
        File file = new File(savePath + "1.png");
        if (file.exists()) {
            // 先删除空图片
            if (file.length() == 0) {
                file.delete();
            } else {
                return;
            }
        }

        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // Connect and read are each limited to 10 seconds, and a timeout lands in the catch
            // below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int readLen = 0;
            while ((readLen = is.read(buf)) > 0) {
                fos.write(buf, 0, readLen);
            }

            fos.flush();
        } catch (Exception e) {
            SDKLogger.e(logModule, "createVideoThumbnail()", e);
            // On failure, reason 3 is reported with the image URL, any partial file is deleted so
            // a later call retries, and the broadcast is skipped.
            reportDownloadError(info, 3, imgUrl, e, "");

            // 下载失败删除文件
            if (file.exists()) file.delete();
            return;
        } finally {
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (IOException e) {
                SDKLogger.e(logModule, e);
            }
        }
        // Sent only after a successful download, so receivers can pick up the new image.
        Profile.getContext().sendBroadcast(new Intent("com.youku.service.download.ACTION_THUMBNAIL_COMPLETE"));
    }

    /** The percentage with one decimal, e.g. "42.5". */
    public static String getFormatData1(double value) {
        return decimalFormat.format(value);
    }

    /**
     * video信息的文件是否存在
     */
    public static boolean hasDownloadInfoFile(DownloadInfo info) {
        boolean hasInfo = false;

        if (info != null) {
            // The record sits directly under savePath, so savePath must end with a separator.
            File file = new File(info.savePath + "info");
            if (file.isFile()) {
                if (file.exists()) {
                    hasInfo = true;
                }
            }
        }
        return hasInfo;
    }

    /**
     * 创建video文件
     */
    public static synchronized boolean makeDownloadInfoFile(DownloadInfo info, boolean isCreate) {
        if (info == null) {
            return false;
        }

        boolean madeFile = false;

        BufferedWriter writer = null;
        try {
            File file = new File(info.savePath + "info");
            // A missing record is created, together with its directory, only when isCreate is
            // true. Otherwise nothing is written and false is returned, so a later update does not
            // bring back a deleted task.
            if (!file.exists()) {
                if (isCreate) {
                    File tempDir = new File(info.savePath);
                    if (!tempDir.exists()) {
                        boolean tempDirMkdirs = tempDir.mkdirs();
                        SDKLogger.d(logModule, "makeDownloadInfoFile mkdirs:" + tempDirMkdirs);
                    }
                    file.createNewFile();
                } else {
                    return madeFile;
                }
            }
            // The stream truncates the file, so each call replaces the whole record with the text
            // of info.toString(), which createDownloadInfoByFile later parses as JSON.
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file)));
            String jsonStr = info.toString();
            if (!TextUtils.isEmpty(jsonStr)) {
                writer.write(jsonStr);
            }
            // Returns true even when that text is empty, because the file was still opened and
            // truncated.
            madeFile = true;
        } catch (FileNotFoundException e) {
            SDKLogger.e(logModule, e);
            // Open failures store id 1 and other I/O failures store id 8; this catch must come
            // before the IOException one because FileNotFoundException is its subclass.
            info.setExceptionId(1);
        } catch (IOException e) {
            SDKLogger.e(logModule, e);
            info.setExceptionId(8);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    SDKLogger.e(logModule, e);
                }
            }
        }
        return madeFile;
    }

    /**
     * 创建playList文件
     */
    public static void writePlaylist(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Builds an HLS-style playlist: the target duration from info.seconds, a discontinuity
        // tag, then one EXTINF duration and one segment path for each entry of segsSeconds.
        File dirFile = new File(info.savePath);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        File file = new File(info.savePath + "");
        if (file.exists() && file.isFile()) {
            // 先删除再创建
            file.delete();
        }
        BufferedWriter writer = null;
        try {
            file.createNewFile();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            writer.write("");
            writer.write("#EXT-X-TARGETDURATION:" + info.seconds + "\r\n");
            writer.write("");
            writer.write("#EXT-X-DISCONTINUITY\r\n");
            if (info.segsSeconds != null) {
                int seg = 1;
                // Segment paths are savePath + index, counting from 1. For segsSeconds {10, 7}
                // this writes EXTINF:10 with savePath + "1", then EXTINF:7 with savePath + "2".
                for (int secondsEach : info.segsSeconds) {
                    writer.write("#EXTINF:" + secondsEach + "\r\n");
                    writer.write(info.savePath + seg + "\r\n");
                    seg++;
                }
            }
            writer.write("");
        } catch (IOException e) {
            // Write failures are only logged, so the caller gets no signal and the file may be
            // partial.
            SDKLogger.e(logModule, "", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    SDKLogger.e(logModule, e);
                }
            }
        }
    }

    static boolean hasEnoughSpace(long fileSize) {
        // Checks free space on the download path that DownloadManager2 currently reports.
        return checkFreeSpace(DownloadManager2.getInstance().getCurrentDownloadPath(), fileSize);
    }

    /**
     * 磁盘容量是否足够
     *
     * @param fileSize 下载文件的大小
     */
    static boolean checkFreeSpace(String path, long fileSize) {
        boolean hasEnoughSpace = false;
        StorageUtils.StorageStats storageStats = new StorageUtils.StorageStats(StorageUtils.getStatsPath(path));
        // If the storage stats cannot be read, the method reports that there is not enough space.
        if (storageStats.isValid()) {
            // The reserve kept beyond the file is 200 MiB (50 MiB × 4) when P2P download is
            // possible and 100 MiB otherwise.
            int miniSpace = AccUtils.canDownloadWithP2P() ? 50 * 1024 * 1024 * 4 : 50 * 1024 * 1024 * 2;
            // Example: 1024 MiB free and a 900 MiB file leave 124 MiB, which is enough without P2P
            // but short of the 200 MiB needed with it.
            if (storageStats.getAvailableBytes() - fileSize >= miniSpace) {
                hasEnoughSpace = true;
            }
        }
        return hasEnoughSpace;
    }

    public static String getCurProcessName(Context context) {
        if (context == null) {
            SDKLogger.e(LOG_MODULE.DOWNLOAD, "getCurProcessName context 不能为空");
            return "";
        }

        // The process name is found by matching this pid against the running processes; the result
        // is an empty string when the context or ActivityManager is missing or no entry matches.
        int mPid = android.os.Process.myPid();

        String curProcName = "";
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                if (appProcess.pid == mPid) {
                    curProcName = appProcess.processName;
                    break;
                }
            }
        } else {
            SDKLogger.e(LOG_MODULE.DOWNLOAD, "getCurProcessName activity manager is null.");
        }

        return curProcName;
    }

    /**
     * Sends the task's video id, format, segment info as JSON text and language, with a message
     * built by buildErrorMessage. Both downloadInfo and e must be non-null.
     */
    public static void reportDownloadError(DownloadInfo downloadInfo, int reason, String message, Exception e, String phase) {
        JSONArray jsonArray = downloadInfo.getSegInfoToJSONArray();
        String segInfo = jsonArray != null ? jsonArray.toString() : "";
        new PlayErrorReporter().reportPlayErrorSimple(downloadInfo.videoid, String.valueOf(downloadInfo.format), segInfo, downloadInfo.language, "", buildErrorMessage(reason, message, e, phase), 0, message);
    }

    /**
     * Joins the parts with semicolons: reason 3, a URL and phase P give "3;URL;<stack>;P".
     */
    public static String buildErrorMessage(int reason, String message, Exception e, String phase) {
        StringBuilder result = new StringBuilder();
        result.append(reason).append(";").append(message).append(";").append(getStackTraceString(e)).append(";").append(phase);
        return result.toString();
    }

    public static String getStackTraceString(Exception e) {
        StringBuilder stack = new StringBuilder();
        // Each frame takes four lines: class, file name plus "--", line number plus "--", then the
        // method name, for example "Foo\nFoo.java--\n42--\nrun\n".
        StackTraceElement[] elements = e.getStackTrace();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                stack.append(elements[i].getClassName()).append("\n");
                stack.append(elements[i].getFileName() + "--").append("\n");
                stack.append(elements[i].getLineNumber() + "--").append("\n");
                stack.append(elements[i].getMethodName()).append("\n");
            }
        }
        return stack.toString();
    }

    /**
     * 读取存储在磁盘中的downloadinfo
     */
    public static HashMap<String, DownloadInfo> loadDownloadInfos() {
        // Restores finished downloads from disk, keyed by taskId, and starts a repair for any
        // whose segment data does not line up.
        final HashMap<String, DownloadInfo> downloadInfoArrayList = new HashMap<String, DownloadInfo>();
        DownloadInfo downloadInfo = null;

        ArrayList<String> storagePaths = StorageUtils.getStoragePaths();

        if (storagePaths != null) {
            for (int x = 0; x < storagePaths.size(); x++) {
                // Each storage path is concatenated directly with a child name, so paths must end
                // with a separator; every child is treated as a task directory.
                File tmpFile = new File(storagePaths.get(x));
                if (tmpFile.exists()) {
                    String[] array = tmpFile.list();
                    if (array != null) {
                        // Children are visited from the end of the listing, so when two
                        // directories share a taskId, the one visited last (nearer the start of
                        // the listing) stays in the map.
                        for (int i = array.length - 1; i >= 0; i--) {
                            String tmp = array[i];
                            {
                                downloadInfo = createDownloadInfoByFile(storagePaths.get(x) + tmp + "/");
                                if (downloadInfo != null && downloadInfo.getState() == DownloadInfo.STATE_FINISH) {
                                    downloadInfoArrayList.put(downloadInfo.taskId, downloadInfo);
                                    // Runs after the put, so it may rewrite the record in the
                                    // background while the caller already holds the same object.
                                    repairDownloadInfo(downloadInfo);
                                }
                            }
                        }
                    }
                }
            }
        }

        return downloadInfoArrayList;
    }

    public static HashMap<String, DownloadInfo> getDownloadInfos(final Context context) {
        // Returns unfinished tasks with no progress listeners attached.
        return loadDownloadInfosWithListener(context, false);
    }

    /**
     * Mirrors loadDownloadInfos but keeps every task that is neither finished nor cancelled, and
     * can attach a DownloadListenerImpl to each one.
     */
    public static HashMap<String, DownloadInfo> loadDownloadInfosWithListener(final Context context, final boolean needProgressListener) {
        final HashMap<String, DownloadInfo> downloadInfoArrayList = new HashMap<String, DownloadInfo>();
        DownloadInfo downloadInfo = null;

        ArrayList<String> storagePaths = StorageUtils.getStoragePaths();

        if (storagePaths != null) {
            for (int x = 0; x < storagePaths.size(); x++) {
                File tmpFile = new File(storagePaths.get(x));
                if (tmpFile.exists()) {
                    String[] array = tmpFile.list();
                    if (array != null) {
                        for (int i = array.length - 1; i >= 0; i--) {
                            String tmp = array[i];
                            {
                                downloadInfo = createDownloadInfoByFile(storagePaths.get(x) + tmp + "/");
                                // Cancelled records already come back null from
                                // createDownloadInfoByFile, so this cancel check is a second
                                // guard.
                                if (downloadInfo != null && downloadInfo.getState() != DownloadInfo.STATE_FINISH && downloadInfo.getState() != DownloadInfo.STATE_CANCEL) {
                                    if (needProgressListener) {
                                        downloadInfo.downloadListener = new DownloadListenerImpl(
                                                context, downloadInfo);
                                    }

                                    downloadInfoArrayList
                                            .put(downloadInfo.taskId, downloadInfo);

                                }
                            }
                        }
                    }
                }
            }
        }

        return downloadInfoArrayList;
    }

    /**
     * Reads filePath + "info" and parses it. Returns null when the file is absent, the record is
     * cancelled, or reading or parsing throws.
     */
    public static final DownloadInfo createDownloadInfoByFile(String filePath) {
        try {
            DownloadInfo downloadInfo = null;
            File file = new File(filePath + "info");
            if (file.exists() && file.isFile()) {
                String result = NetworkUtil.readStreamToString(new FileInputStream(file));
                downloadInfo = DownloadInfo.jsonToDownloadInfo(result);
                // A record not marked as encrypted is parsed again with jsonToDownloadInfoForOld,
                // and that result replaces the first one.
                if (downloadInfo != null && !downloadInfo.isEncryption) {
                    // 老版本兼容代码
                    downloadInfo = DownloadInfo.jsonToDownloadInfoForOld(result);
                }
            }
            if (downloadInfo != null && downloadInfo.getState() == DownloadInfo.STATE_CANCEL) {
                return null;
            }
            // savePath is reset to the directory where the record was found, so a record moved
            // along with its folder still points at its own files.
            if (downloadInfo != null) downloadInfo.savePath = filePath;
            return downloadInfo;
        } catch (Exception e) {
            SDKLogger.e(logModule, "createDownloadInfoByFile()#savePath:" + filePath, e);
            HwLogger.LogI("createDownloadInfoByFile --> filePath=" + filePath + "" + e);
        }
        return null;
    }

    public static final boolean isAccEnabled() {
        return ConfigUtil.getBoolean("");
    }

    public static final void setAccEnabled(boolean isAccEnabled) {
        ConfigUtil.putValue("", isAccEnabled);
    }

    /**
     * True only when P2P download is possible and Wi-Fi is connected.
     */
    public static final boolean canUseAcc() {
        // 可以使用加速&&WiFi连接上
        if (AccUtils.canDownloadWithP2P() && NetworkUtil.isWifiConnected()) {
            SDKLogger.d(logModule, "canUseAcc()==true");
            return true;
        }
        SDKLogger.d(logModule, "canUseAcc()==false");
        return false;
    }

    /**
     * 修复
     */
    private static void repairDownloadInfo(final DownloadInfo downloadInfo) {
        // Nothing needs repair when the stored segment count matches the length of the duration
        // array. Otherwise the metadata is refetched off the calling thread, because
        // fillInfoWithUps blocks.
        if (downloadInfo.segCount == downloadInfo.segsSeconds.length) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    // The order matters: fresh metadata comes first, then the existing record is
                    // rewritten (never recreated) and the playlist is rebuilt from the new segment
                    // durations.
                    refreshInfo(downloadInfo, 1);
                    makeDownloadInfoFile(downloadInfo, false);
                    writePlaylist(downloadInfo);
                } catch (Exception e) {
                    SDKLogger.e(logModule, e);
                }
            }
        }.start();

    }

    private static String getAccessToken(Context context) {
        String accessToken = "";

        if (context != null) {
            accessToken = PreferenceUtil.getPreference(context, "", "");
        } else {
            SDKLogger.e(LOG_MODULE.DEFAULT, "getAccessToken context == null");
        }

        return accessToken;
    }

    /**
     * Reads the sdk_hwat preference and gives an empty string when context is null; callers log
     * only whether it is non-empty.
     */
    private static String getHWAccessToken(Context context) {
        String hwAccessToken = "";

        if (context != null) {
            hwAccessToken = PreferenceUtil.getPreference(context, "sdk_hwat", "");
        } else {
            SDKLogger.e(LOG_MODULE.DEFAULT, "getHWAccessToken context == null");
        }

        return hwAccessToken;
    }
}
