/*
 * Lists the log modules. SDKLogger puts its prefix before each module's getName text to build the
 * tag, so PLAY_FLOW logs as YKSDK_PlayFlow. Changing a name's text changes the tag that log
 * filters match.
 */
package com.draralor.utils;

/**
 * The modules of the player SDK that write to the log; each one's name is its log tag.
 */
public enum LOG_MODULE {
    DEFAULT("Default"),
    PLAY_FLOW("PlayFlow"),
    DOWNLOAD("Download"),
    NETWORK("Network"),
    STATICS("Statics"),
    UT("UT"),
    ACCS("Accs"),
    ACC("Acc"),
    DANMAKU("Danmaku"),
    DECODE("Decode"),
    SO_UPGRADE("SoUpgrade");

    private final String name;

    LOG_MODULE(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
