/*
 * Schedules callables in named groups on one shared thread pool, capping both the total number of
 * tasks in flight and the number running per group. runTask admits a task to its group's running
 * list and the pending queue when the group has a free slot, and otherwise to the group's waiting
 * queue; executeNext submits pending tasks while the global count allows. Each worker posts a
 * finish message to the main looper, where handleMessage delivers the result callback, frees the
 * slots and promotes the next waiting task. Queues and counters change under the TaskRunner lock,
 * and registered ThreadMonitors hear of adds, starts, finishes and cancels.
 */
package com.torrilin.thread.impl;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torrilin.base.CpuCounter;
import com.torrilin.base.Dragonball;
import android.util.LruCache;
import com.torrilin.base.Priority;
import com.torrilin.thread.ThreadMonitor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TaskRunner维护了所有的任务组，并且管理线程池。
 * <p/>
 * 所有的group共用同一个线程池，每个group可单独限制并发数。
 */
public class TaskRunner implements Handler.Callback {

    private static TaskRunner instance;

    /**
     * Tasks submitted to the executor whose finish message the main thread has not yet handled,
     * less those cancelled before starting; kept at or below maxRunning.
     */
    private int runningCount = 0;

    /**
     * Global cap on submitted tasks, set at three per CPU core: 4 cores give 12, and an unknown
     * count gives 9.
     */
    private final int maxRunning;

    /**
     * Keyed by group name and holding at most 1000 groups; beyond that the least recently used
     * group is dropped, and a later lookup of its name creates a fresh group with the default
     * limit of 1.
     */
    private LruCache<String, GroupQueue> groups = new LruCache<String, GroupQueue>(1000);

    /**
     * Per-group state: running holds the tasks the group has admitted, including ones still in
     * pendingQueue and not yet submitted, so the group limit counts them too; waiting holds the
     * rest in comparator order.
     */
    private class GroupQueue {
        public int maxConcurrency = 1;
        public boolean paused = false;
        public Queue<TaskInfo> waiting = new PriorityQueue<TaskInfo>(5, new TaskComparator());

        public List<TaskInfo> running = new ArrayList<TaskInfo>();

    }

    ;

    // 存放当前已生成的所有runnable任务。 当runnable任务结束、取消时需移除。
    private Map<Callable<?>, TaskInfo> taskMap = new HashMap<Callable<?>, TaskInfo>();

    // 任务队列
    private final Queue<TaskInfo> pendingQueue = new PriorityQueue<TaskInfo>(20, new TaskComparator());

    // 用户标记任务添加顺序
    private AtomicInteger taskIdSeq = new AtomicInteger(1);

    // 所有的线程执行器
    private ScheduledExecutorService executor;
    // 任务执行结束，需要切换到主线程做一些清理工作
    private Handler mainHandler;

    // 总体的线程监视器
    private List<ThreadMonitor> monitors = new CopyOnWriteArrayList<ThreadMonitor>();

    protected TaskRunner() {
        int cpuCount = CpuCounter.getCpuCount();
        // CpuCounter returns -1 when its scan fails, so any non-positive count falls back to 3
        // cores.
        if (cpuCount <= 0) {
            cpuCount = 3;
        }
        this.maxRunning = cpuCount * 3;
        // The pool has exactly maxRunning threads, and runningCount never exceeds that, so a
        // submitted task gets a thread without waiting behind others inside the executor.
        this.executor = Executors.newScheduledThreadPool(maxRunning, new ThreadFactory() {

            private AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread th = new Thread(r);
                try {
                    th.setName("Dragonball-Thread-" + threadNumber.getAndIncrement());
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
                return th;
            }
        });
        // Worker finish and crash messages are handled by handleMessage on the main thread, so all
        // bookkeeping after a task ends happens there.
        this.mainHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Creates the single instance lazily; the method is synchronized so that concurrent first
     * calls build only one instance.
     */
    public synchronized static TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    /**
     * 生成一个新的任务并执行。
     *
     * @param name      任务的名称
     * @param callable  任务的内容
     * @param callback  任务执行完成的回调
     * @param groupName 任务所属组名
     * @param priority  任务的优先级
     */
    public synchronized void runTask(String name, Callable<?> callable, Handler.Callback callback, String groupName, Priority priority) {

        // A ThreadMonitor passed here is registered as a listener unless it is already stopped,
        // and it is never run as a task.
        if (callable instanceof ThreadMonitor) {
            if (!((ThreadMonitor) callable).isStopped()) {
                this.monitors.add((ThreadMonitor) callable);
            }
            Log.w("TaskRunner", "runTask -> callable is monitor task.");
            return;
        }

        if (callable == null) {
            Log.e("TaskRunner", "runTask -> callable is null.");
            return;
        }

        // Monitors hear of the add before the group name is checked, so they are told even when
        // the check below throws.
        notifyMonitors(callable, groupName, 1);

        TaskInfo newTask = new TaskInfo();
        newTask.tag = name;
        newTask.wrapper = new CallableWrapper(callable, newTask);
        newTask.callback = callback;
        newTask.groupName = groupName;
        newTask.priority = priority;
        newTask.cancelled = false;
        newTask.state = 1;
        // Sequences start at 2 and grow by one per task, which gives FIFO order among tasks of
        // equal priority.
        newTask.sequence = taskIdSeq.incrementAndGet();
        if (TextUtils.isEmpty(newTask.groupName)) {
            throw new RuntimeException("task groupName is null");
        }
        // A group is created on first use with a limit of 1, unless setGroupConcurrency created it
        // earlier.
        GroupQueue gq = groups.get(newTask.groupName);
        if (gq == null) {
            gq = new GroupQueue();
            groups.put(newTask.groupName, gq);
        }

        // Keyed by the caller's callable; submitting the same callable again replaces its entry,
        // and each run still finishes as its own task.
        taskMap.put(callable, newTask);
        // A task that gets a group slot goes to pendingQueue to wait for the global limit;
        // otherwise it stays in its group until promoteWaiting moves it. For example, with a limit
        // of 2 and two tasks admitted, a third task waits.
        if (gq.running.size() < gq.maxConcurrency && (gq.paused == false)) {
            gq.running.add(newTask);
            pendingQueue.add(newTask);
        } else {
            gq.waiting.add(newTask);
        }
        executeNext();
    }

    /**
     * 取消指定的任务
     */
    public synchronized boolean cancelTask(Callable<?> callable, boolean mayInterruptIfRunning) {

        Log.w("TaskRunner", "cancelTask()");

        // A callable that is unknown, already finished or already cancelled yields true without
        // any change.
        TaskInfo toCancel = taskMap.get(callable);
        if (toCancel != null) {
            notifyMonitors(callable, toCancel.groupName, 4);
            // The flag is set before the cancel attempt and stays set if the attempt fails, so
            // handleMessage still skips the callback for this task.
            toCancel.cancelled = true;
            // A null future means the task was never submitted, so only the queues need cleaning;
            // otherwise Future.cancel fails only once the task has completed.
            if (toCancel.future == null || toCancel.future.cancel(mayInterruptIfRunning)) {
                if (!TextUtils.isEmpty(toCancel.groupName)) {
                    GroupQueue gq = groups.get(toCancel.groupName);
                    if (gq != null) {
                        if (gq.running.contains(toCancel)) {
                            gq.running.remove(toCancel);
                            promoteWaiting(gq);
                        } else {
                            gq.waiting.remove(toCancel);
                        }
                    }
                }
                pendingQueue.remove(toCancel);
                taskMap.remove(callable);
                // A submitted task that has not started sends no finish message, so its slot is freed here.
                if (toCancel.future != null && toCancel.state == 1) {
                    runningCount--;
                }
                // Lowering runningCount above may have freed a global slot for a pending task.
                executeNext();
                return true;
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * Moves the group's first waiting task into a free slot of the group, if there is one.
     */
    private void promoteWaiting(GroupQueue gq) {
        // Moves at most one task per call, and it is called after each finish or cancel of a
        // running task, so a raised limit is filled from the waiting queue one task at a time.
        if (gq.waiting.size() > 0 && gq.running.size() < gq.maxConcurrency && (gq.paused == false)) {
            TaskInfo queueTask = gq.waiting.poll();
            gq.running.add(queueTask);
            pendingQueue.add(queueTask);
        }
    }

    /**
     * Waiting tasks are dropped outright because they have no future, while running ones are
     * dropped only when their future is absent or cancels; the rest finish normally. Monitors are
     * not notified here.
     */
    public synchronized void cancelGroup(String groupName, boolean mayInterruptIfRunning) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        GroupQueue gq = groups.get(groupName);
        if (gq != null) {
            TaskInfo toCancel;
            while (gq.waiting.size() > 0) {
                toCancel = gq.waiting.poll();
                toCancel.cancelled = true;
                taskMap.remove(toCancel.wrapper.realCallable);
            }

            for (Iterator<TaskInfo> iterator = gq.running.iterator(); iterator.hasNext(); ) {
                toCancel = iterator.next();
                if (toCancel.future == null || toCancel.future.cancel(mayInterruptIfRunning)) {
                    toCancel.cancelled = true;
                    iterator.remove();
                    pendingQueue.remove(toCancel);
                    taskMap.remove(toCancel.wrapper.realCallable);
                }
            }
            executeNext();
        }
    }

    /**
     * The limit applies to later admissions only, and tasks already waiting are not moved now. A
     * limit of zero or less admits nothing, so every new task of the group waits.
     */
    public synchronized void setGroupConcurrency(String groupName, int concurrency) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        GroupQueue selected = groups.get(groupName);
        if (selected != null) {
            selected.maxConcurrency = concurrency;
        } else {
            selected = new GroupQueue();
            selected.maxConcurrency = concurrency;
            groups.put(groupName, selected);
        }
    }


    /**
     * 执行下一个任务。
     */
    private synchronized void executeNext() {
        // runningCount is lowered only by the finish handling in handleMessage and by cancelTask,
        // so pending tasks beyond maxRunning stay queued until one of those runs.
        while (runningCount < maxRunning) {
            TaskInfo toRun = pendingQueue.poll();
            if (toRun == null) {
                Log.e("TaskRunner", "doExecuteNextTask() -> toRun is null.");
                return;
            }
            // Tasks leave in comparator order across all groups, so a higher-ranked pending task
            // from any group is submitted first.
            toRun.future = executor.submit(toRun.wrapper);
            runningCount++;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (TaskRunner.this) {
            // This code is sent by CallableWrapper when the wrapped callable throws, and
            // rethrowing it here raises that exception on the main thread.
            if (msg.what == 2101555) {
                // 用户线程崩溃导致进入本分支
                throw new RuntimeException("Doraemon Thread Crash !!!", (Throwable) msg.obj);
            } else {
                // 用户线程正常执行完成
                CallableWrapper fc = (CallableWrapper) msg.obj;
                if (fc != null) {
                    TaskInfo task = fc.task;
                    // For a cancelled future, the canceller has already removed the group entry,
                    // so that branch only lowers runningCount.
                    if (!task.future.isCancelled()) {
                        // 任务没有被取消
                        if (!task.cancelled) {
                            final Handler.Callback callback = task.callback;
                            if (callback != null) {
                                // The callback is posted as a separate main-thread message, so it
                                // runs after this method returns and outside the TaskRunner lock.
                                Handler handler = new Handler(Looper.getMainLooper(), new CallbackWrapper(callback));
                                Message resultMsg = Message.obtain();
                                try {
                                    // The finish message is sent from inside call() before call()
                                    // returns, so get() may wait here until the worker leaves
                                    // call(). A callable that threw yields null, and any Throwable
                                    // result also reaches the callback as null.
                                    resultMsg.obj = task.future.get();
                                    if (resultMsg.obj instanceof Throwable) {
                                        resultMsg.obj = null;
                                    }
                                } catch (InterruptedException | ExecutionException e) {
                                    Log.w("TaskRunner", "future get result failed:" + e.getMessage());
                                }
                                handler.sendMessage(resultMsg);
                            }
                        }
                        // The entry is removed only if it still points to this run; a later
                        // runTask with the same callable may have replaced it, and that run must
                        // stay cancellable.
                        if (taskMap.get(fc.realCallable) == task) {
                            taskMap.remove(fc.realCallable);
                        }

                        runningCount--;
                        GroupQueue gq = groups.get(task.groupName);

                        if (gq != null) {
                            if (false == gq.running.remove(task)) {
                                if (Dragonball.isStrictMode()) {
                                    Toast.makeText(Dragonball.getContext(), "Warnning: add a finished task name=" + task.tag + " groupName=" + task.groupName, Toast.LENGTH_LONG);
                                }
                            }
                            // The freed group slot goes to the highest-ranked waiting task of the
                            // same group.
                            promoteWaiting(gq);
                        }
                    } else {
                        // The task's future was cancelled while it ran (cancelTask, cancelGroup);
                        // it still held a slot.
                        runningCount--;
                        Log.i("TaskRunner", "An removed task has finished ! mAllRuningNum=" + runningCount);
                    }
                }
                executeNext();
            }
        }
        return true;
    }

    /**
     * 任务信息对象
     */
    class TaskInfo {
        public String tag;
        private CallableWrapper wrapper;
        private Handler.Callback callback;
        private String groupName;
        private Priority priority;
        /**
         * Set by executeNext on submission; it stays null while the task is waiting or pending.
         */
        private Future<?> future;
        private int sequence;
        /**
         * Set by cancelTask and cancelGroup, and read under the lock by CallableWrapper and
         * handleMessage to skip the run or the callback.
         */
        private boolean cancelled;
        /**
         * Set to 1 by runTask, 2 once call() starts and 3 after it ends; cancelTask reads it to
         * tell a submitted but unstarted task from one already running.
         */
        private int state;
    }


    /**
     * 包装类，实现Callable接口，用以绑定执行的任务，执行结束时通知主线程。
     */
    class CallableWrapper implements Callable<Object> {
        /**
         * The caller's own callable, which is also the key into taskMap.
         */
        private Callable<?> realCallable;
        private TaskInfo task;

        public CallableWrapper(Callable<?> callable, TaskInfo task) {
            realCallable = callable;
            this.task = task;
        }

        @Override
        public Object call() throws Exception {

            if (realCallable == null) {
                Log.e("TaskRunner", "CallableWrapper call() -> mRealCallable is null.");
                return null;
            }

            // A task cancelled before it started returns null without running.
            TaskInfo task;
            // The lock also holds the worker back until executeNext has stored the future. If
            // cancelTask ran while this worker waited here, it saw state 1 and already released
            // the global slot, so returning without a finish message keeps runningCount correct.
            synchronized (TaskRunner.this) {
                task = this.task.cancelled ? null : this.task;
                if (task != null) {
                    task.state = 2;
                }
            }
            if (task == null) {
                Log.e("TaskRunner", "CallableWrapper call() -> task is null.");
                return null;
            }

            try {
                // Start and finish notices run on the worker thread, outside the lock.
                notifyMonitors(realCallable, task.groupName, 2);
                task.state = 2;
                // 执行线程
                if (Build.VERSION.SDK_INT >= 18) {    // Android 4.3
                    try {
                        // On API 18 and later the run appears as a systrace section named by the
                        // task tag; for DBThreadImpl that tag is the runnable's simple class name.
                        Trace.beginSection(task.tag);
                        return realCallable.call();
                    } finally {
                        Trace.endSection();
                    }
                } else {
                    return realCallable.call();
                }
            } catch (Throwable t) {
                // 如果用户线程发生了异常，交给主线程抛出
                Message crashMsg = Message.obtain();
                // The crash message goes out before the finish message below, so the main thread
                // throws before doing any bookkeeping for this task.
                crashMsg.what = 2101555;
                crashMsg.obj = t;
                mainHandler.sendMessage(crashMsg);
                return null;
            } finally {
                // 通知主线程任务已结束
                Message msg = Message.obtain();
                // The finish message carries this wrapper, which handleMessage uses to reach the
                // TaskInfo and the caller's callable.
                msg.obj = this;
                mainHandler.sendMessage(msg);
                task.state = 3;
                notifyMonitors(realCallable, task.groupName, 3);
            }
        }
    }

    /**
     * 对任务进行优先队列排序的任务比较器
     */
    class TaskComparator implements Comparator<TaskInfo> {

        @Override
        public int compare(TaskInfo lhs, TaskInfo rhs) {
            return compareTasks(lhs, rhs);
        }

        /**
         * A task with no priority sorts before any task that has one, and between two priorities
         * the one that compares greater comes first. Ties fall back to sequence: equal priorities
         * with sequences 5 and 9 give -4, so 5 is polled first.
         */
        public int compareTasks(TaskInfo t1, TaskInfo t2) {
            int result;
            if (t1.priority == null && t2.priority == null) {
                // 如果没有指定任何优先级，按加入队列的顺序执行
                result = t1.sequence - t2.sequence;
            } else if (t1.priority == null) {
                result = -1;
            } else if (t2.priority == null) {
                result = 1;
            } else {
                result = t1.priority.compareTo(t2.priority) * -1;
                if (result == 0) {
                    // 优先级相同时，按加入队列的顺序执行
                    result = t1.sequence - t2.sequence;
                }
            }
            return result;
        }
    }

    /**
     * 线程执行完成时handler回调的包装类。
     */
    class CallbackWrapper implements Handler.Callback {

        private Handler.Callback realCallback;

        public CallbackWrapper(Handler.Callback callback) {
            realCallback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            return realCallback.handleMessage(msg);
        }
    }

    // state: 1 加入, 2 开始, 3 完成, 4 取消
    private void notifyMonitors(Callable callable, String groupName, int state) {

        // The loop walks backward so that removing a stopped monitor by index never skips one not
        // yet visited; the copy-on-write list lets worker threads call this while other threads
        // add monitors.
        for (int i = monitors.size() - 1; i >= 0; i--) {
            ThreadMonitor monitor = monitors.get(i);
            if (monitor.isStopped()) {
                monitors.remove(i);
            } else {
                if (state == 2) {
                    // A task wrapped from a Runnable is reported to monitors as its original
                    // Runnable.
                    if (callable instanceof RunnableCallable) {
                        monitor.onStart(((RunnableCallable<?>) callable).getRunnable(), groupName);
                    } else {
                        monitor.onStart(callable, groupName);
                    }
                } else if (state == 3) {
                    if (callable instanceof RunnableCallable) {
                        monitor.onFinish(((RunnableCallable<?>) callable).getRunnable(), groupName);
                    } else {
                        monitor.onFinish(callable, groupName);
                    }
                } else if (state == 1) {
                    if (callable instanceof RunnableCallable) {
                        monitor.onAdded(((RunnableCallable<?>) callable).getRunnable(), groupName);
                    } else {
                        monitor.onAdded(callable, groupName);
                    }
                } else if (state == 4) {
                    if (callable instanceof RunnableCallable) {
                        monitor.onCancel(((RunnableCallable<?>) callable).getRunnable(), groupName);
                    } else {
                        monitor.onCancel(callable, groupName);
                    }
                }
            }
        }
    }

    /**
     * Convert a Runnable to a Callable
     */
    public static final class RunnableCallable<T> implements Callable<T> {
        final Runnable runnable;
        final T result;

        /**
         * Runs the Runnable and then returns the fixed result; DBThreadImpl passes null, so its
         * tasks always yield null.
         */
        RunnableCallable(Runnable runnable, T result) {
            this.runnable = runnable;
            this.result = result;
        }

        @Override
        public T call() {
            runnable.run();
            return result;
        }

        public Runnable getRunnable() {
            return runnable;
        }
    }

    /**
     * 把所有的stack都dump出来并返回dump的字符串信息。
     */
    @SuppressWarnings("DefaultLocale")
    static String dumpAllStacks() {
        StringBuilder builder = new StringBuilder();
        // Collects frames for every live thread; each thread's block of frames, even an empty one,
        // is followed by blank lines, and thread names are not written.
        final Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<Thread, StackTraceElement[]>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {

                Map.Entry<Thread, StackTraceElement[]> entry = iterator.next();

                StackTraceElement[] stackTraceElements = entry.getValue();

                if (stackTraceElements != null && stackTraceElements.length > 0) {
                    for (StackTraceElement element : stackTraceElements) {
                        builder.append(element.toString()).append("\n");
                    }
                }
                builder.append("\n\n\n");
            }
        }
        return builder.toString();
    }
}
