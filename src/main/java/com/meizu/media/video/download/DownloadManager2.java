/*
 * Declares the engine contract only: init receives the context, app or user JSON, a
 * DownloadTaskCallback for task changes and a DownloadServiceHost for the service. Tasks are then
 * created from video ids and titles, with a DownloadListCallback answering each creation. They are
 * started, paused, queried and deleted by tag id, singly or all at once, and the downloading and
 * downloaded data come back as maps of JSON objects.
 */
package com.meizu.media.video.download;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The download engine as the plug-in's task manager drives it: tasks are named by video id and
 * described by JSON objects. (The base module's own task interface is
 * com.meizu.media.video.base.download.manager.DownloadManager2, with other members.)
 */
public interface DownloadManager2 {

    void init(Context context, JSONObject appOrUseData, DownloadTaskCallback onChangeListener,
              DownloadServiceHost onServiceListener);

    void refresh();

    void setFormate(int formate);

    void createDownload(String vId, String title, DownloadListCallback cb, JSONObject votUserInfo);

    void createDownloads(String[] vIds, String[] titles, DownloadListCallback cb, JSONObject votUserInfo);

    void startDownload(String tagId);

    void startAllTask();

    void pauseDownload(String tagId);

    void pauseAllTask(boolean isLogout);

    void compatible();

    void setCachedCookie(String cookie);

    JSONObject getDownloadInfo(String tagId);

    boolean deleteDoadloadedTask(String deleteIds);

    boolean deleteDoadloadingTask(String tagId);

    boolean deleteDoadloadingTasks(ArrayList<String> deleteIds);

    HashMap<String, String> refreshCacheIds();

    HashMap<String, JSONObject> getDownloadingData();

    HashMap<String, JSONObject> getDownloadedData();

    int getDownloadingCount();

    void setTaskState(String task, int stat);

    void setDownloadPath(String path);
}
