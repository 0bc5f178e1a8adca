/*
 * A plain holder whose prices, duration and the paid and vip flags are all text, so callers
 * compare or parse strings.
 */
package com.youku.player.module;

import java.util.ArrayList;

/**
 * How a paid video can be watched: prices, pay types, the show, the user's VIP state and the free
 * trial.
 */
public class PayInfo {
    public String play;
    public String oriprice;
    public String coprice;
    public String duration;
    public ArrayList<String> payType;
    public String showid;
    public String showname;
    public String paid;
    public String vip;
    /**
     * The trial sits in the field trail, typed Trial, and is null until it is set.
     */
    public Trial trail;

    /** The free part: its kind, length in seconds and the episodes free to watch. */
    public static class Trial {
        public String type;
        public int time;
        public int episodes;
        public String trialStr;
    }
}
