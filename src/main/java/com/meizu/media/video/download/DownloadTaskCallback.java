package com.meizu.media.video.download;

import org.json.JSONObject;

/**
 * Told by the download engine about its tasks, each described by a JSON object.
 */
public interface DownloadTaskCallback {

    /** A task was added, or finished. */
    void onTaskAdded(JSONObject info);

    /** A task's state or progress changed. */
    void onTaskUpdated(JSONObject info);
}
