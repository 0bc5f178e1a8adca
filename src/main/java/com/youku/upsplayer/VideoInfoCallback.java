/*
 * Called once per request whose network task returned. Either argument may be null.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;

/**
 * Receives the parsed video info (null when the request or the parse failed) and how the request
 * went (null when no request was sent), on the client's worker thread.
 */
public interface VideoInfoCallback {
    void onVideoInfoResult(VideoInfo videoInfo, ConnectStat connectStat);
}
