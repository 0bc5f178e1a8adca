/*
 * Declares calls only, with no shared state; video details arrive as one JSON object, and every
 * other call is a parameterless command or a boolean query, except setMuted.
 */
package com.meizu.media.video.player;

import org.json.JSONObject;

/**
 * Extra video info and the danmaku layer of the player: stop and release open and close danmaku,
 * isPlaying tells whether it is shown, setMuted sets its visibility and isCompleted whether the
 * video supports it.
 */
public interface PlaybackController {
    void setVideoInfo(JSONObject videoInfo);

    void showDanmaku();

    void hideDanmaku();

    void stop();

    void release();

    boolean isPlaying();

    boolean isCompleted();

    void setMuted(boolean visible);
}
