/*
 * Filled once by the constructor and read by SpmExposure.send; any field may be null and is sent
 * as null.
 */
package com.youku.statistics.ut.spm;

/**
 * One item shown on a page, as the exposure and click statistics name it: its spm, its scm and
 * its track info.
 */
public class SpmItem {
    public final String spm;
    public final String scm;
    public final String trackInfo;

    public SpmItem(String spm, String scm, String trackInfo) {
        this.spm = spm;
        this.scm = scm;
        this.trackInfo = trackInfo;
    }
}
