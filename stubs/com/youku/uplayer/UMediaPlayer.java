// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: the engine's player as its hardware decoder (Decoder) sees it: the surface
// to render to, the clock that decides whether a decoded frame is shown, and the engine's message
// queue.
package com.youku.uplayer;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

public class UMediaPlayer {

    private static final String TAG = "UMediaPlayer";
    /** A frame later than this behind the clock is dropped. */
    private static final long LATE_LIMIT_US = 100_000;
    private static boolean ffmpegLog, uplayerLog;

    private long firstPtsUs = -1;
    private long startNanos;

    public static void enable_ffmpeg_logcat(int enable) {
        ffmpegLog = enable != 0;
    }

    public static void enable_uplayer_logcat(int enable) {
        uplayerLog = enable != 0;
    }

    /** The surface of the holder the GL renderer was given (EGLUtil), or null. */
    public Surface getSurface() {
        SurfaceHolder holder = EGLUtil.getSurfaceHolder();
        return holder == null ? null : holder.getSurface();
    }

    /**
     * Whether the frame with this presentation time is to be shown: 1 unless it is late against
     * the clock started at the first frame, 0 to drop it.
     */
    public synchronized int get_sync_info(long ptsUs) {
        long now = System.nanoTime();
        if (firstPtsUs < 0) {
            firstPtsUs = ptsUs;
            startNanos = now;
            return 1;
        }
        long clockUs = (now - startNanos) / 1000;
        return ptsUs - firstPtsUs + LATE_LIMIT_US < clockUs ? 0 : 1;
    }

    /** An event for the engine (such as a decoder error); logged here. */
    public void postMessage(int what, int arg1, int arg2, Object obj) {
        if (uplayerLog) {
            Log.d(TAG, "message " + what + " " + arg1 + " " + arg2 + " " + obj);
        }
    }
}
