/*
 * A lookup the app supplies: a video id goes in, and its saved VideoHistoryInfo comes out for
 * resuming.
 */
package com.youku.player.plugin;

import com.youku.player.module.VideoHistoryInfo;

/**
 * Gives the player the user's history of a video, to resume it; null when there is none.
 */
public interface VideoHistoryProvider {
    VideoHistoryInfo getVideoHistory(String videoId);
}
