/*
 * Helps run threads at Linux nice levels, where lower numbers mean higher priority. It also builds
 * named single-thread factories whose threads apply their nice level when they start, gated by a
 * process-wide switch.
 */
package com.prilavik.android.framework.concurrent;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPriorityUtil {
  public static final int PRIORITY_HIGHEST = 1;
  public static final int PRIORITY_MORE_FAVORABLE = 9;
  public static final int PRIORITY_BACKGROUND = Process.THREAD_PRIORITY_BACKGROUND;
  public static final int PRIORITY_LOWEST = 19;

  private static volatile boolean isEnable = true;

  public static boolean isPriorityRefactorEnable() {
    return isEnable;
  }

  /**
   * Process.setThreadPriority changes only the calling thread, which is why factory threads apply
   * their level inside run rather than when they are created.
   */
  public static void setPriority(int nice) {
    Process.setThreadPriority(nice);
  }

  public static void setBackgroundPriority() {
    setPriority(PRIORITY_BACKGROUND);
  }

  public static ThreadFactory newSingleThreadFactory(String threadFlag) {
    return new SingleThreadFactory(threadFlag);
  }

  public static ThreadFactory newSingleThreadFactory(String threadFlag, int nicePriority) {
    return new SingleThreadFactory(threadFlag, nicePriority);
  }

  private static class SingleThreadFactory implements ThreadFactory {

    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;

    SingleThreadFactory(String threadFlag, int nicePriority) {
      threadPriority = nicePriority;
      SecurityManager s = System.getSecurityManager();
      group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
      // poolNumber is shared by all factories while threadNumber belongs to each factory, so the
      // first factory made with flag db names its threads singlepool-db-1-thread-1,
      // singlepool-db-1-thread-2, and so on.
      namePrefix = "singlepool-" + threadFlag + "-" + poolNumber.getAndIncrement() + "-thread-";
    }

    SingleThreadFactory(String threadFlag) {
      this(threadFlag, Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public Thread newThread(Runnable r) {
      Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement()) {
        @Override
        public void run() {
          if (isPriorityRefactorEnable()) {
            ThreadPriorityUtil.setPriority(threadPriority);
          }
          super.run();
        }
      };
      // A new thread inherits daemon status and Java priority from its creator, so both are reset
      // to keep pool threads non-daemon at normal priority.
      if (t.isDaemon())
        t.setDaemon(false);

      if (t.getPriority() != Thread.NORM_PRIORITY) {
        t.setPriority(Thread.NORM_PRIORITY);
      }
      return t;
    }
  }
}
