/*
 * Global shared settings and storage-path helpers for video downloads and cache. Path constants
 * live in the nested interface and are built once, when it is first used, from helper and platform
 * values. pickStorageDirectory asks listStorageDirectories for one folder per storage volume and
 * picks the first with enough free space, falling back to the cache root. The remaining members
 * are mutable public statics that any code may read and write, with no locking.
 * resetPlaybackLimitState restores the four playback-limit fields to the values they get at class
 * load.
 */
package com.meizu.media.video.base.util;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meizu.media.video.base.download.DownloadPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constant {
    /**
     * Interface fields are implicitly public static final, so each path is computed once, on first
     * access, and keeps that value for the life of the process.
     */
    public interface StoragePaths
    {
        Uri downloadsUri = Uri.parse("content://downloads/all_downloads");

        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        Uri filesUri = MediaStore.Files.getContentUri("external");

        String defaultRootPath = CommonUtil.getCacheDirPath();

        String downloadSubDir = DownloadPaths.externalMoviesPath;

        String cacheRootDir = downloadSubDir + DownloadPaths.downloadDirPath;

        /**
         * Same as cacheRootDir with a trailing slash, so a file name can be appended directly.
         */
        String imageCacheDir = cacheRootDir + "/";

        /**
         * Suffix appended to every storage root by listStorageDirectories to form that volume's
         * download folder.
         */
        String videoCacheDir = DownloadPaths.moviesSubDir + DownloadPaths.downloadDirPath;

        String dcimVideoDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString() + File.separator + "Video";

    }

    /**
     * Device classes; mobileType starts as M040 until something assigns it.
     */
    public enum MobileType {M03X, M040, M065, Other}

    public static boolean cacheEnabled = true;
    public static MobileType mobileType = MobileType.M040;
    /**
     * Returns the first storage-volume download folder whose volume has more than 200 MB free, or
     * the cache root folder if none qualifies or if download priority is turned off.
     */
    public static String pickStorageDirectory(){
        String path = null;

        if(CommonUtil.isDownloadPriorityEnabled()){
            List<String> paths = listStorageDirectories();
            for(String p:paths){
                // Finds where the volume root ends: the marker must sit after position 0, and the
                // text before it is taken as the root whose free space is measured.
                int initif = p.lastIndexOf("/"+Environment.DIRECTORY_MOVIES+ DownloadPaths.downloadDirPath);
                if(initif>0){
                    long size = CommonUtil.getAvailableStorageSize(p.substring(0, initif));
                    // 可用空间需大于 200MB
                    if(size > 200 * 1024 * 1024){
                        path = p;

                        // Stops at the first match, so the order returned by
                        // listStorageDirectories decides the winner when several volumes have
                        // room.
                        break;
                    }
                }
            }
        }

        // Covers both the disabled-priority case and the case where no volume passed the checks.
        if(TextUtils.isEmpty(path)){
            path = StoragePaths.cacheRootDir;
      }

        return path;
    }

    /**
     * Builds the download folder for each storage root, creating it if missing, and keeps only
     * those that exist or were created; a null or empty root list yields an empty list.
     */
    public static List<String> listStorageDirectories(){
        List<String> paths = new ArrayList<String>();
        List<String> stpaths = CommonUtil.getStoragePaths();
        if(stpaths!=null&&stpaths.size()>0){
            for(String im:stpaths){
                String path = im + StoragePaths.videoCacheDir;
                boolean isCreate = true;
                File folder = new File(path);
                if(!folder.exists()){
                    // mkdirs returns false on failure, and such a folder is left out so callers
                    // never get a path that does not exist.
                    isCreate = folder.mkdirs();
                }

                if(isCreate){
                    paths.add(path);
                }
          }
        }

        return paths;
    }

    /**
     * Cache root first, then every storage-volume download folder in the same order
     * listStorageDirectories returns them.
     */
    public static List<String> listAllDirectories(){
        List<String> paths = new ArrayList<String>();
        paths.add(StoragePaths.cacheRootDir);
        List<String> stpaths = listStorageDirectories();
        paths.addAll(stpaths);

        return paths;
    }

    public static String getDefaultDirectory(){
        String path = StoragePaths.defaultRootPath;

        return path;
    }

    /**
     * Clears both flags and stamps both times with the current time, matching the initial values
     * the fields get at class load.
     */
    public static void resetPlaybackLimitState(){
        timeLimitReached = false;
        lastPlayTimeMillis = System.currentTimeMillis();
        vipCheckPending = false;
        lastVipCheckMillis = System.currentTimeMillis();
    }

    /**
     * Distinct single-bit values 1, 2 and 4, so each source type occupies its own bit.
     */
    public static int sourceTypeLocal = 1;
    public static int sourceTypeRemote = 2;
    public static int sourceTypeCache = 4;

    public static String deviceModel = "";

    public static String videoDirSuffix = "";

    public static boolean pendingReset = false;
    public static int maxDownloadCount = -1;
    public static int maxConcurrentTasks = -1;
    public static int retryLimit = -1;
    public static int timeoutSeconds = -1;
    public static boolean autoStartEnabled = true;
    public static String accountName = "";
    public static String accessToken = "";
    public static String refreshToken = "";
    public static boolean wifiOnlyEnabled = false;
    public static int playerType = -1;
    public static int quality = -1;
    public static int screenOrientation = -1;
    public static float playbackSpeed = -1;
    public static boolean subtitleEnabled = true;
    public static boolean danmakuEnabled = true;

    /**
     * These four are initialised at class load and reset together by resetPlaybackLimitState.
     */
    public static boolean timeLimitReached = false;
    public static long lastPlayTimeMillis = System.currentTimeMillis();
    public static boolean vipCheckPending = false;
    public static long lastVipCheckMillis = System.currentTimeMillis();

    public static int bufferSize = -1;
    public static boolean hwDecodeEnabled = false;
    public static int networkType = -1;
    public static int currentSourceIndex = -1;
    public static String appChannel = "";
    public static boolean adEnabled = true;
    public static int fontSize = -1;
    public static boolean loginRequired = true;
    public static String deviceId = null;
    public static String imei = null;
    public static String appVersion = null;

    public static String buildNumber = null;
    public static boolean updateChecked = true;

    public static String osVersion = "";

    public static int downloadCountTotal = 0;
    public static int historyLimit = 0;
    public static int recentCount = 0;
    public static String sessionKey = null;

    public static boolean offlineMode = false;

    /**
     * Read by the floating player as the switch between a horizontal range that starts at the
     * screen's left edge (true) and one that starts at the window's width (false); nothing sets it.
     */
    public static boolean r = false;

    public static String uuid = "";

    public static int maxCacheSize = -1;
    public static String referrer = "";
    public static int maxRetryDelay = -1;
}
