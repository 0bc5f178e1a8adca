/*
 * Creates threads named prefix-N, where N counts from 0 within each factory, for example
 * "loader-0" and then "loader-1". Each thread sets its Android priority at the start of run,
 * because setThreadPriority applies to the calling thread, so it cannot be set from the creating
 * thread.
 */
package com.meizu.media.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory
  implements ThreadFactory
{
  private final AtomicInteger threadCounter = new AtomicInteger();
  private final String namePrefix;
  private final int priority;

  public NamedThreadFactory(String name, int priority)
  {
    this.namePrefix = name;
    this.priority = priority;
  }

  @Override
public Thread newThread(Runnable r)
  {
    return new Thread(r, this.namePrefix + "-" + this.threadCounter.getAndIncrement())
    {
      @Override
	public void run()
      {
        android.os.Process.setThreadPriority(NamedThreadFactory.this.priority);
        super.run();
      }
    };
  }
}
