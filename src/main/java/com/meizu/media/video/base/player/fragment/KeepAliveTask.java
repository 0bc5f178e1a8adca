/*
 * The fragment holds this runnable as mTimeoutTask. Each run starts a KeepAliveStatsTask, then
 * clears and re-posts mTimeoutTask on the fragment's handler, so one tick stays queued.
 */
package com.meizu.media.video.base.player.fragment;

class KeepAliveTask implements Runnable {
    final MiniPlayerFragment fragment;

    KeepAliveTask(MiniPlayerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        KeepAliveStatsTask task = new KeepAliveStatsTask(this);
        task.start();
        // Re-arm the task so it repeats every minute
        fragment.mHandler.removeCallbacks(fragment.mTimeoutTask);
        fragment.mHandler.postDelayed(fragment.mTimeoutTask, (long) 60 * 1000);
    }
}
