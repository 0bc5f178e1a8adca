/*
 * Single callback telling whether the batch creation succeeded, with the finished downloads keyed
 * by video id.
 */
package com.meizu.media.video.download;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Told once a batch of new downloads has been created, with the finished ones by video id.
 */
public interface DownloadListCallback {

    void onDownloadedDataLoaded(boolean success, HashMap<String, JSONObject> finishedMap);
}
