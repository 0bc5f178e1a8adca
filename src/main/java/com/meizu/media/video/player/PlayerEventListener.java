/*
 * Every method returns void, so an implementation can only react; it receives ad info as JSON, an
 * ad's ratio and playability, the definitions map with the current key, errors as a code plus a
 * detail string, and the new video size.
 */
package com.meizu.media.video.player;

import org.json.JSONObject;

import java.util.Map;

/**
 * Playback events of the player core: loading, ads, start, completion, errors and the list of
 * definitions.
 */
public interface PlayerEventListener {
    void onAdCountUpdate(JSONObject adInfo);

    void onAdEnd(int position);

    void onAdStart(int ratio, boolean playable);

    void onBitrateListReady(Map<Integer, Integer> bitrates, int currentKey);

    void onCompletion();

    void onError(int errorCode, String detailCode);

    void onInfo(int what);

    void onLoadingEnd();

    void onLoadingStart(int percent);

    void onPlayerEventEnd();

    void onPlayerEventStart();

    void onRealVideoStart();

    void onVideoSizeChanged(int width, int height);
}
