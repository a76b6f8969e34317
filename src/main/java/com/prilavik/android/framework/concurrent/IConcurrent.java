/*
 * Declares the contract for a pooled task service: pools found by tag or by business type, pausing
 * and resuming them one at a time, by type and tag, or all at once, submitting plain runnables,
 * priority runnables and async tasks, delaying or repeating submissions, getting single-thread
 * executors, and removing pools. The interface holds no state, and each overload family differs
 * only in how exactly the target pool is named.
 */
package com.prilavik.android.framework.concurrent;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The interface has no access modifier, so it is visible only inside this package, while its
 * methods are implicitly public.
 */
interface IConcurrent {

  public ThreadPoolExecutor getThreadPoolExecutor(String tag);

  public boolean isThreadPoolPaused(AsyncUtils.Business poolType);

  public boolean pauseThreadPool(String tag);

  public boolean pauseThreadPool(AsyncUtils.Business poolType);

  public boolean pauseThreadPool(AsyncUtils.Business poolType, String tag);

  public boolean pauseAllThreadPool();

  public boolean resumeThreadPool(String tag);

  public boolean resumeThreadPool(AsyncUtils.Business poolType);

  public boolean resumeThreadPool(AsyncUtils.Business poolType, String tag);

  public boolean resumeAllThreadPool();

	public void execute(final Runnable command);

	public void execute(final Runnable command, AsyncUtils.Business poolType);

	public void execute(final Runnable command, final AsyncUtils.Business poolType, String tag);

  public void execute(final PriorityRunnable command);

  public void execute(final PriorityRunnable command, AsyncUtils.Business poolType);

  public void execute(final PriorityRunnable command, final AsyncUtils.Business poolType, String tag);

	public void execute(final ExtendedAsyncTask task);

	public void execute(final ExtendedAsyncTask task, AsyncUtils.Business poolType);

	public void execute(final ExtendedAsyncTask task, final AsyncUtils.Business poolType, String tag);

	/**
	 * A delayed form is declared for all three task kinds, but fixed-rate repetition is declared
	 * only for plain and priority runnables.
	 */
	public void schedule(final ExtendedAsyncTask command, long delay, final TimeUnit unit,
				final AsyncUtils.Business poolType, String tag);

	public void schedule(final PriorityRunnable command, long delay, final TimeUnit unit,
				final AsyncUtils.Business poolType, String tag);

	public void schedule(final Runnable command, long delay, final TimeUnit unit,
				final AsyncUtils.Business poolType, String tag);

	public void scheduleAtFixedRate(final Runnable command, long initialDelay,
			final long period, final TimeUnit unit, final AsyncUtils.Business poolType, String tag);

	public void scheduleAtFixedRate(final PriorityRunnable command, long initialDelay,
			final long period, final TimeUnit unit, final AsyncUtils.Business poolType, String tag);

  /**
   * Returns the standard ScheduledThreadPoolExecutor type rather than this package's own executor,
   * so callers use its scheduling methods directly.
   */
  public ScheduledThreadPoolExecutor getScheduledSingleThreadExecutor(String tag);

  public ThreadPoolExecutor getSingleThreadExecutor(String tag);

  public boolean removeThreadPool(AsyncUtils.Business poolType);

  public boolean removeThreadPool(AsyncUtils.Business poolType, String tag);
}
