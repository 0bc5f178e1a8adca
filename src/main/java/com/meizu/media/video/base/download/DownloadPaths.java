/*
 * Holds download directory paths as static strings built once when the class loads: one download
 * folder under the public Movies directory and one under CommonUtil's cache directory. Reassigning
 * downloadDirPath or its parts later does not update the joined paths.
 */
package com.meizu.media.video.base.download;

import android.os.Environment;

import com.meizu.media.video.base.util.CommonUtil;

public class DownloadPaths {
    public static String externalMoviesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();

    public static boolean enabled = true;

    public static String moviesSubDir = "/" + Environment.DIRECTORY_MOVIES;
    public static String tencentDirName = "/Tencent";
    public static String downloadDirName = "/download";

    public static String downloadDirPath = downloadDirName;

    public static String moviesDownloadPath = externalMoviesPath + downloadDirPath;
    public static String downloadCachePath = CommonUtil.getCacheDirPath() + downloadDirPath;
}
