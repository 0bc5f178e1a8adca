package com.torrilin.thread.impl;

import android.util.Log;

/**
 * A Runnable for dumping the jstacks.
 */
class DumpStacksRunnable implements Runnable {
    final TaskRunner taskRunner;

    /**
     * Run to log every thread's stack at error level.
     */
    DumpStacksRunnable(TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }

    /**
     * Do the work.
     */
    @Override
    public void run() {
        Log.e("TaskRunner", TaskRunner.dumpAllStacks());
    }
}
