/*
 * A plain holder filled from JSON: scalar fields start null or 0. The nested Dot, Em and Skip
 * objects, and the SUS and SUE lists, are null whenever they are never set.
 */
package com.youku.player.goplay;

import java.util.ArrayList;

/**
 * One ad of the video's ad list, parsed from the ad answer's JSON: its length in seconds (AL), the
 * media address (RS), the click address (CU), the SDK that serves it (SDKID, 0 for none), its kind
 * (AT, EF), the tracking addresses at its start (SUS) and end (SUE), the dot that marks it on the
 * timeline (DOT) and its skip button (EM).
 */
public class AdvInfo {
    public int AL;
    public String RS;
    public String CU;
    public String VID;
    public String IE;
    public String AT;
    public String VSC;
    public int EF;
    public int SDKID;
    public ArrayList<Stat> SUS;
    public ArrayList<Stat> SUE;
    public Dot DOT;
    public Em EM;

    /** Where the ad sits on the timeline (STA, seconds) and which of its trackings were sent. */
    public static class Dot {
        public int STA;
        /**
         * Both flags start false and are kept per ad, so the object records which trackings have
         * already gone out.
         */
        public boolean hasSendSus;
        public boolean hasSendSue;
    }

    /** The ad's buttons. */
    public static class Em {
        public Skip SKIP;
    }

    /** The skip button: shown after T seconds. */
    public static class Skip {
        public int T;
    }

    /**
     * Returns false for a missing list as well as for an empty one, so callers need no separate
     * null check.
     */
    public boolean containsSUS() {
        return SUS != null && !SUS.isEmpty();
    }
}
