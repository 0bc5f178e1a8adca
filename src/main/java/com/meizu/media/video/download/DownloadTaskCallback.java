package com.meizu.media.video.download;

import org.json.JSONObject;

/**
 * Told by the download engine about its tasks, each described by a JSON object.
 */
public interface DownloadTaskCallback {

    /** A task was added, or its state or progress changed. */
    void onTaskAdded(JSONObject info);

    /** A task finished. */
    void onTaskUpdated(JSONObject info);
}
