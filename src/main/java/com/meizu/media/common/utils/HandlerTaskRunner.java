/*
 * Runs loader jobs on a thread pool bounded to poolSize and posts plain runnables through a
 * Handler. The no-argument Handler binds to the looper of the constructing thread, so construct
 * this object on the thread that should run execute callbacks.
 */
package com.meizu.media.common.utils;

import android.os.Handler;

import com.meizu.media.common.data.AsyncLoader;

public class HandlerTaskRunner<T>
  implements AsyncLoader.TaskExecutor<T>
{
  private BoundedExecutor executor;
  private Handler handler;

  public HandlerTaskRunner(int poolSize)
  {
    this.executor = new BoundedExecutor(new ThreadPool(), poolSize);
    this.handler = new Handler();
  }

  @Override
public Future2<T> submit(ThreadPool.Job<T> job, FutureListener<T> listener)
  {
    return this.executor.submit(job, listener);
  }

  @Override
public void execute(Runnable runnable)
  {
    this.handler.post(runnable);
  }
}
