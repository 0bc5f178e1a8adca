package com.torrilin.thread.impl;

import android.text.TextUtils;
import android.util.Log;

import com.torrilin.base.Dragonball;
import com.torrilin.base.Priority;
import com.torrilin.thread.DBThread;

import java.util.concurrent.Callable;

/**
 * 每个线程都需要进行独立Group化 + Priority化。实际上， 靠的是TaskRunner类
 * <p/>
 * 1、group名称必须设置。
 * 2、不同的group逻辑上互相独立。
 * <p/>
 * 注意：每一个DBThreadImpl只能启动一次，严格模式下重复启动会抛出异常。
 */
public class DBThreadImpl implements DBThread {

    /**
     * Set only after runTask returns, so a start that throws on a missing group leaves this
     * false.
     */
    private boolean started = false;
    private Priority priority;
    private String groupName;
    private Callable<?> task;


    {
        priority = Priority.NORMAL;
        groupName = null;
        task = null;
    }

    @Override
    public void start(Runnable runnable) {
        if (runnable == null) {
            Log.w("DBThreadImpl", "start() task is null.");
            return;
        }

        // A second start never runs its runnable; it throws only in strict mode.
        if (started) {
            checkNotReused();
            return;
        }

        checkGroupName();
        // The wrapper is kept so cancel can find this task in TaskRunner.
        task = new TaskRunner.RunnableCallable<Object>(runnable, null);

        TaskRunner.getInstance().runTask(runnable.getClass().getSimpleName(), task, null, groupName, this.priority);
        started = true;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Before start the task is null, so no entry is found and this returns true.
        return TaskRunner.getInstance().cancelTask(task, mayInterruptIfRunning);
    }

    @Override
    public void setGroupName(String groupName) {
        // Ignored once started, because the task is already queued under the old group.
        if (!started) {
            this.groupName = groupName;
        }
    }


    @Override
    public void cancelGroup(boolean mayInterruptIfRunning) {
        TaskRunner.getInstance().cancelGroup(groupName, mayInterruptIfRunning);
    }

    @Override
    public void setConcurrency(int concurrency) {
        // With no group name set TaskRunner ignores this, so call setGroupName first.
        TaskRunner.getInstance().setGroupConcurrency(groupName, concurrency);
    }

    private void checkNotReused() {
        if (Dragonball.isStrictMode()) {
            throw new RuntimeException("Dragonball thread is reused error !!!");
        }
    }

    private void checkGroupName() {
        if (TextUtils.isEmpty(groupName)) {
            throw new RuntimeException("You must set group name for the DBThread !");
        }
    }

}
