/*
 * Downloads a video's subtitle files into its save directory, then flags the DownloadInfo.
 * VideoDownloadTask starts this only while that flag is false, so the flag stops the files from
 * being fetched again.
 */
package com.youku.service.download;

import android.content.Context;

import com.youku.fileutil.SubtitleDownloader;

import java.io.File;
import java.util.List;

public class SubtitleDownloadThread implements Runnable {
    public static final int TRY_TIME = 3;
    
    Context context;
    private DownloadInfo info;
    List<SubtitleInfo> subtitles;
    private String downloadPath;

    public SubtitleDownloadThread(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
        subtitles = info.subtitlesList;
        downloadPath = info.savePath;
    }

    @Override
    public void run() {
        // A null save path returns before the finished flag is set, so a later run can try again.
        if (downloadPath == null) return;
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdir(); 
        }

        SubtitleDownloader downloader = new SubtitleDownloader(context);
        
        for (SubtitleInfo subtitle : subtitles) {
            // Only chs, en and cht are fetched, each to a file named name_lang, with at most
            // TRY_TIME attempts. The flag below is set whether or not the attempts succeeded.
            if (subtitle.lang.equals("chs") || subtitle.lang.equals("en") || subtitle.lang.equals("cht")) {
                // retry until the downloader reports success (0)
                for (int i = 0; i < TRY_TIME; i++) {
                    if (downloader.download(subtitle.downloadUrl, downloadPath, subtitle.name + "_" + subtitle.lang) == 0) {
                        break;
                    }
                }
            }            
        }

        if (info != null) info.isSubtitlesDownloadFinished = true;
    }

}
