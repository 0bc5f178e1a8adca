/*
 * Lets the analytics code hand a player page the values for its play event, and read or pass on
 * its vvlink.
 */
package com.youku.analytics;

/**
 * A player page's play tracking: it receives the click's spm, track info and scg id for its play
 * event, and keeps the vvlink handed on between pages.
 */
public interface UtVVTrackInterface {
    void setSpm_urlForVV(String spmUrl);

    void setTrack_info_urlForVV(String trackInfo);

    void setScgid(String scgId);

    String getVvlink();

    void setVvlink(String vvlink);
}
