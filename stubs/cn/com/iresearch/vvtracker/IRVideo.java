// Stand-in for the outside iResearch audience-measurement SDK cn.com.iresearch (not served; an
// analytics service is not rebuilt): its tracker of video views. It times each view; nothing is
// sent.
package cn.com.iresearch.vvtracker;

import android.content.Context;

public class IRVideo {

    private static final IRVideo INSTANCE = new IRVideo();
    private String appKey;
    private String videoId;
    private long playingSince;
    private long playedMillis;

    public static IRVideo getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey) {
        this.appKey = appKey;
    }

    public synchronized void newVideoPlay(Context context, String videoId, long playType, boolean isLive) {
        this.videoId = videoId;
        playingSince = 0;
        playedMillis = 0;
    }

    public synchronized void videoPlay(Context context) {
        if (playingSince == 0) {
            playingSince = System.currentTimeMillis();
        }
    }

    public synchronized void videoPause() {
        if (playingSince > 0) {
            playedMillis += System.currentTimeMillis() - playingSince;
            playingSince = 0;
        }
    }

    public synchronized void videoEnd(Context context) {
        videoPause();
        videoId = null;
    }
}
