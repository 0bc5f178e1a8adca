/*
 * Background task that KeepAliveTask starts on each tick. Its doWork calls connect() on the
 * VideoServiceImplHelper singleton and only stores the KeepAliveTask it is given.
 */
package com.meizu.media.video.base.player.fragment;

import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.util.SimpleAsyncTask;

class KeepAliveStatsTask extends SimpleAsyncTask {
    final KeepAliveTask keepAliveTask;

    KeepAliveStatsTask(KeepAliveTask task) {
        this.keepAliveTask = task;
    }

    @Override
    protected void doWork() {
        VideoServiceImplHelper.getInstance().connect();
    }
}
