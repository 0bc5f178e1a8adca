/*
 * VideoUrlInfo's ad methods read VAL alone and treat a null or empty VAL as no ads; BFVAL and
 * REQID are simply held.
 */
package com.youku.player.goplay;

import java.util.ArrayList;

/**
 * The ads of a video, parsed from the ad answer's JSON: those played before it (VAL), the
 * back-up ones (BFVAL) and the request's id.
 */
public class VideoAdvInfo {
    public ArrayList<AdvInfo> VAL;
    public ArrayList<AdvInfo> BFVAL;
    public String REQID;
}
