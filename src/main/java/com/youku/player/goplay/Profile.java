/*
 * Holds process-wide settings: every field and method is static, so one value is shared by all
 * players and a change is seen everywhere at once. Setters simply overwrite, and nothing here
 * resets a value.
 */
package com.youku.player.goplay;

import android.content.Context;

/**
 * The play settings of the player: the platform and its user agents, the caller (from), the
 * quality being played, the anti-theft values sent with each play, the audio language, the play
 * mode and the signed-in user's token.
 */
public class Profile {
    /** 10001 for the main platform's client, 10002 for the other one. */
    public static int PLANTFORM = 10001;
    /**
     * Both user agents start as empty strings, so readers get "" rather than null until they are
     * set.
     */
    public static String YOUKU_USER_AGENT = "";
    public static String TUDOU_USER_AGENT = "";
    /**
     * These also start as empty strings rather than null.
     */
    public static String GUID = "";
    public static String pid = "";
    /** Who plays: 2 and 3 are callers whose plays are not tracked. */
    public static int from;
    /** The quality index being played (VideoDefinition's ordinal). */
    public static int videoQuality = 2;
    /** The format code sent with tracking for the played quality. */
    public static String baiduFormat = "";
    public static String ev = "";
    public static int ctype;
    public static String langCode = "default";
    public static boolean USE_SYSTEM_PLAYER = false;

    /**
     * These are final, so getPlayMode always answers 0 and isSkipHeadAndTail always answers true.
     */
    private static final int playMode = 0;
    private static final boolean skipHeadAndTail = true;
    /**
     * Never null: it starts empty, and setAccessToken turns null into "".
     */
    private static String accessToken = "";

    /** Sets the caller kind; the context is kept by the SDK profile. */
    public static void setVideoType_and_PlayerType(int from, Context context) {
        Profile.from = from;
    }

    /** 1 when the next video follows on its own. */
    public static int getPlayMode() {
        return playMode;
    }

    public static boolean isSkipHeadAndTail() {
        return skipHeadAndTail;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token == null ? "" : token;
    }
}
