/*
 * Builds the player's report and info URLs by joining the host, a fixed path and either
 * URL-encoded values or caller-made query text. The host property is read on every call, so
 * changing it affects the next URL built.
 */
package com.youku.player.analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the player's own API addresses. Their host is the setting "player.api.host" (a system
 * property), so that runs can point it at this machine.
 */
public class PlayerInitializer {
    public static final String DEFAULT_HOST = "http://api.player.example";

    public static String getHost() {
        return System.getProperty("player.api.host", DEFAULT_HOST);
    }

    /** The custom play info of the video for the partner. */
    public static String buildCustomInfoUrl(String pid, String vid) {
        return getHost() + "/player/custom_info?pid=" + encode(pid) + "&vid=" + encode(vid);
    }

    /** The play-begin report of a video: its query (starting "&") on the report address. */
    public static String buildBeginUrl(String query, boolean isExternalSource) {
        // The query is appended as given, not encoded. For example, "&vid=1" gives the host plus
        // "/statis/vv/begin?&vid=1", and null adds nothing after the "?".
        return getHost() + (isExternalSource ? "/statis/vv/ext/begin?" : "/statis/vv/begin?") + (query == null ? "" : query);
    }

    /** The play-end report of a video. */
    public static String buildEndUrl(String query, boolean isExternalSource) {
        return getHost() + (isExternalSource ? "/statis/vv/ext/end?" : "/statis/vv/end?") + (query == null ? "" : query);
    }

    public static String encode(String s) {
        try {
            // Null becomes the empty string. UTF-8 is always supported by Java, so the catch
            // returning "" is not reached in practice.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
