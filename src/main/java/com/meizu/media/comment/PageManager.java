/*
 * Supplies twelve colour ints to the comment page as six day and night pairs; each getter ending
 * in Night is the counterpart of the getter before it.
 */
package com.meizu.media.comment;

/**
 * The host's colours for the comment page, by day and by night: footer text, header action, send
 * button (enabled and disabled), "load all replies" and "more" links.
 */
public interface PageManager {

    int getDayColor();

    int getNightColor();

    int getActionColor();

    int getActionColorNight();

    int getEnabledSendColor();

    int getEnabledSendColorNight();

    /**
     * The disabled send colours pair with the enabled ones, so an implementation supplies both
     * button states in both modes.
     */
    int getDisabledSendColor();

    int getDisabledSendColorNight();

    int getLoadAllColor();

    int getLoadAllColorNight();

    int getMoreColor();

    int getMoreColorNight();
}
