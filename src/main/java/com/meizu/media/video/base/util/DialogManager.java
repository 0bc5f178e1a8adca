/*
 * Combines a session flag with a stored preference: setOnceOnly turns online features on until the
 * process ends, and setOnline stores the lasting choice through SyncPrefs. Every query goes
 * through isOnline, so the recommendation and dialog answers always agree.
 */
package com.meizu.media.video.base.util;

/**
 * The user's choice in the online-function dialog: online features on for good (kept in the
 * preferences), or once for this run. While neither is chosen the dialog is shown and the online
 * recommendations stay off.
 */
public class DialogManager {

    private static final String KEY_ONLINE = "setting_key_online_function";
    private static final DialogManager INSTANCE = new DialogManager();

    /**
     * Never cleared by this class; volatile so that a set on one thread is seen by readers on
     * other threads.
     */
    private volatile boolean onceOnly;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void setOnline(boolean online) {
        SyncPrefs.getInstance().setFlag(KEY_ONLINE, online);
    }

    public void setOnceOnly() {
        onceOnly = true;
    }

    public boolean isOnline() {
        return onceOnly || SyncPrefs.getInstance().readFlag(KEY_ONLINE, false);
    }

    public boolean isRecommendEnabled() {
        return isOnline();
    }

    /** The dialog needs not be shown: online features are on already. */
    public boolean isDialogSuppressed() {
        return isOnline();
    }
}
