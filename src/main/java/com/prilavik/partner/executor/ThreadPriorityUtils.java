/*
 * Supplies thread factories whose threads set a Linux-style process priority on themselves when
 * they start, plus helpers that set the calling thread's priority. The shared enabled flag gates
 * that per-thread adjustment.
 */
package com.prilavik.partner.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPriorityUtils
{
  /**
   * Values follow Process.setThreadPriority, where larger numbers mean less CPU preference: 10 is
   * the background level and 19 the lowest.
   */
  public static final int BACKGROUND_PRIORITY = 10;
  public static final int LOW_PRIORITY = 9;
  public static final int LESS_FAVORABLE_PRIORITY = 1;
  public static final int LOWEST_PRIORITY = 19;
  private static volatile boolean enabled = true;

 public static boolean isEnabled()
  {
    return enabled;
  }

  public static void setPriority(int priority)
  {
    Process.setThreadPriority(priority);
  }

  public static void setBackgroundPriority()
  {
    setPriority(BACKGROUND_PRIORITY);
  }

  public static ThreadFactory newThreadFactory(String namePrefix)
  {
    return new PriorityThreadFactory(namePrefix);
  }

  public static ThreadFactory newThreadFactoryWithPriority(String namePrefix, int priority)
  {
    return new PriorityThreadFactory(namePrefix, priority);
  }

  private static class PriorityThreadFactory
    implements ThreadFactory
  {
    /**
     * Static, so each factory created gets the next pool number, while threadNumber counts threads
     * within one factory.
     */
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private int priority = BACKGROUND_PRIORITY;

    PriorityThreadFactory(String namePrefix, int priority) {
      this.priority = priority;
      SecurityManager s = System.getSecurityManager();
      this.group = (s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup());

      // With prefix net and pool number 2, threads are named singlepool-net-2-thread-1, -2 and so
      // on.
      this.namePrefix = ("singlepool-" + namePrefix + "-" + POOL_NUMBER.getAndIncrement() + "-thread-");
    }

    PriorityThreadFactory(String namePrefix) {
      this(namePrefix, BACKGROUND_PRIORITY);
    }

    public Thread newThread(Runnable r) {
      Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement())
      {
        // The priority is set inside run because Process.setThreadPriority changes the calling
        // thread; calling it in newThread would change the creating thread instead.
        public void run()
        {
          if (ThreadPriorityUtils.isEnabled()) {
            ThreadPriorityUtils.setPriority(ThreadPriorityUtils.PriorityThreadFactory.this.priority);
          }
          super.run();
        }
      };
      // New threads inherit daemon status and Java priority from the creating thread, so both are
      // reset here.
      if (t.isDaemon()) {
        t.setDaemon(false);
      }
      if (t.getPriority() != Thread.NORM_PRIORITY)
        t.setPriority(Thread.NORM_PRIORITY);
      return t;
    }
  }
}
