/*
 * Wraps a Runnable with an integer priority for queue ordering and lowers the running thread's
 * scheduling priority before running it. Enum priorities map to numbers where smaller means
 * sooner: MAX_PRIORITY to 1, NORM_PRIORITY to 5, MIN_PRIORITY to 10.
 */
package com.prilavik.partner.executor;

import android.os.Process;

import java.util.concurrent.atomic.AtomicLong;

public class PriorityRunnable
  implements Comparable<Object>, Runnable
{
  /**
   * Shared across all instances, so every wrapper gets a distinct increasing id, even across
   * threads.
   */
  private static final AtomicLong idCounter = new AtomicLong(0L);
  public int priority = 5;
  private int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
  private Runnable runnable;

  long id;

  public PriorityRunnable(Runnable r)
  {
    this.runnable = r;
    this.id = idCounter.getAndIncrement();
  }

  public PriorityRunnable(Runnable r, ExecutorTypes.ThreadPriority priority) {
    this.runnable = r;
    this.id = idCounter.getAndIncrement();
    // A null priority is treated as NORM_PRIORITY, giving 5; setPriority does the same.
    if (priority == null) {
      priority = ExecutorTypes.ThreadPriority.NORM_PRIORITY;
    }
    switch (priority) {
      case MIN_PRIORITY:
        this.priority = 10;
        break;
      case NORM_PRIORITY:
        this.priority = 5;
        break;
      case MAX_PRIORITY:
        this.priority = 1;
        break;
    }
  }

  public int getPriority() {
    return this.priority;
  }

  public void setPriority(ExecutorTypes.ThreadPriority priority) {
    if (priority == null) {
      priority = ExecutorTypes.ThreadPriority.NORM_PRIORITY;
    }
    switch (priority) {
      case MIN_PRIORITY:
        this.priority = 10;
        break;
      case NORM_PRIORITY:
        this.priority = 5;
        break;
      case MAX_PRIORITY:
        this.priority = 1;
        break;
    }
  }

  public void run()
  {
    // Process.setThreadPriority acts on the calling thread, so the pool thread keeps this
    // background level for later tasks too.
    if (ThreadPriorityUtils.isEnabled()) {
      Process.setThreadPriority(this.threadPriority);
    }
    this.runnable.run();
  }

  /**
   * Returns -1 when this has the smaller number, so in a priority queue using natural order a
   * MAX_PRIORITY task (1) comes out before a NORM_PRIORITY one (5); equal numbers, and objects of
   * any other type, give 0.
   */
  public int compareTo(Object obj) {
    int result = 0;
    if ((obj instanceof ExtendedAsyncTask.WorkerFuture)) {
      if (this.priority < ((ExtendedAsyncTask.WorkerFuture)obj).priority)
        result = -1;
      else if (this.priority > ((ExtendedAsyncTask.WorkerFuture)obj).priority)
        result = 1;
      else
        result = 0;
    }else if ((obj instanceof PriorityRunnable)) {
      if (this.priority < ((PriorityRunnable)obj).priority)
        result = -1;
      else if (this.priority > ((PriorityRunnable)obj).priority)
        result = 1;
      else
        result = 0;
    }
    return result;
  }
}
