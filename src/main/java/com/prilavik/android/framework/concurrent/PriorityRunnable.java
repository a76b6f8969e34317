/*
 * Wraps a Runnable so a priority queue can order it: a priority enum maps to a number where
 * smaller runs first, and run can lower the worker's OS priority before delegating.
 */
package com.prilavik.android.framework.concurrent;

import android.os.Process;

import java.util.concurrent.atomic.AtomicLong;

public class PriorityRunnable implements Comparable<Object>, Runnable {
	private Runnable task;
	private static final AtomicLong SEQ_SEED = new AtomicLong(0);
	
	long seq;	

  /**
   * Smaller is more urgent: MAX_PRIORITY maps to 1, NORM_PRIORITY to 5 and MIN_PRIORITY to 10, and
   * a null priority is treated as NORM.
   */
  public int mPriority = 5;

  private int mThreadPriority = Process.THREAD_PRIORITY_BACKGROUND;

  public PriorityRunnable(Runnable task, AsyncUtils.Priority priority) {
    this.task = task;
    seq = SEQ_SEED.getAndIncrement();
    if (priority == null) {
      priority = AsyncUtils.Priority.NORM_PRIORITY;
    }
    switch (priority) {
    case NORM_PRIORITY:
      mPriority = 5;
      break;
    case MAX_PRIORITY:
      mPriority = 1;
      break;
    case MIN_PRIORITY:
      mPriority = 10;
      break;
    }
  }
	
	/**
	 * Leaves mPriority at its default of 5, the same rank as NORM_PRIORITY.
	 */
	public PriorityRunnable(Runnable task) {
		this.task = task;
		seq = SEQ_SEED.getAndIncrement();
	}

	public int getmPriority() {
  	return mPriority;
  }
	
	public void setmPriority(AsyncUtils.Priority priority) {
		if (priority == null) {
			priority = AsyncUtils.Priority.NORM_PRIORITY;
		}
		switch(priority) {
		case NORM_PRIORITY:
			mPriority = 5;
			break;
		case MAX_PRIORITY:
			mPriority = 1;
			break;
		case MIN_PRIORITY:
			mPriority = 10;
			break;
		}
  }

	@Override
	public void run() {
    // The worker's nice value is set to background only when the shared switch is on, and the
    // change stays on the pool thread after this task ends.
    if (ThreadPriorityUtil.isPriorityRefactorEnable()) {
      Process.setThreadPriority(mThreadPriority);
    }
		this.task.run();
	}

	//从小到大排列
	@Override
	public int compareTo(Object another) {
    if (another instanceof ExtendedAsyncTask.WorkerFutureTask) {
      if (mPriority < ((ExtendedAsyncTask.WorkerFutureTask) another).mPriority) {
        return -1;
      } else if (mPriority > ((ExtendedAsyncTask.WorkerFutureTask) another).mPriority) {
        return 1;
      } else {
        return 0;
      }
    } else if (another instanceof PriorityRunnable) {
      if (mPriority < ((PriorityRunnable) another).mPriority) {
        return -1;
      } else if (mPriority > ((PriorityRunnable) another).mPriority) {
        return 1;
      } else {
        return 0;
      }
    } else {
      return 0;
    }
	}

}
