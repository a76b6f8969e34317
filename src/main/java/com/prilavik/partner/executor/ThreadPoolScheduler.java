/*
 * Implements the scheduler with one shared ThreadPoolExecutor whose queue is ordered by
 * PRIORITY_COMPARATOR. Every execute overload ends in that pool: plain runnables are wrapped in
 * PriorityRunnable, and tasks hand over their own future; workload type and channel are ignored.
 * Delayed work waits on a static HandlerThread and is then passed to the pool. Fixed-rate
 * scheduling does nothing, and every status query returns false.
 */
package com.prilavik.partner.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolScheduler implements TaskScheduler {
	private ThreadPoolExecutor executor = null;
	/**
	 * Sizes follow the core count: with 4 processors the pool keeps 5 core threads and may grow to
	 * 9.
	 */
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int MIN_POOL_SIZE = 1;
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	/**
	 * The initial capacity of the PriorityBlockingQueue, which grows as needed, so it does not
	 * limit how many tasks wait.
	 */
	private static final int QUEUE_CAPACITY = 5;
	private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

	public ThreadPoolScheduler() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(
					CORE_POOL_SIZE,
					MAX_POOL_SIZE,
					1, TimeUnit.SECONDS,
					new PriorityBlockingQueue<Runnable>(QUEUE_CAPACITY, PRIORITY_COMPARATOR),
					new GrowingRejectionHandler()
			);
		}
	}

	@Override
	public ThreadPoolExecutor getExecutor(String name) {
		return executor;
	}

	@Override
	public ThreadPoolExecutor newSingleThreadExecutor(String name) {
		// Each call builds a new one-thread pool with an unbounded FIFO queue;
		// allowCoreThreadTimeOut lets even that thread end after one idle second.
		ThreadPoolExecutor unboundedExecutor = new ThreadPoolExecutor(
				MIN_POOL_SIZE,
				MIN_POOL_SIZE,
				1L,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(),
				ThreadPriorityUtils.newThreadFactory(name)
		);

		unboundedExecutor.allowCoreThreadTimeOut(true);
		return unboundedExecutor;
	}

	@Override
	public ScheduledThreadPoolExecutor newScheduledExecutor(String name) {
		ScheduledThreadPoolExecutor scheduler;

		scheduler = new ScheduledThreadPoolExecutor(
				MIN_POOL_SIZE,
				ThreadPriorityUtils.newThreadFactory(name)
		);

		scheduler.setKeepAliveTime(1L, TimeUnit.SECONDS);
		scheduler.allowCoreThreadTimeOut(true);
		return scheduler;
	}

	@Override
	public void execute(ExtendedAsyncTask run) {
		// The task runs its own start checks and submits its future, so a second call on the same
		// task throws IllegalStateException.
		run.execute(executor);
	}

	@Override
	public void execute(ExtendedAsyncTask run, ExecutorTypes.WorkloadType type) {
		execute(run);
	}
	@Override
	public void execute(ExtendedAsyncTask run, ExecutorTypes.WorkloadType type, String channel) {
		execute(run);
	}

	@Override
	public void execute(Runnable run) {
		// Wrapped so that the priority comparator can order it against other PriorityRunnable
		// entries.
		execute(new PriorityRunnable(run));
	}
	@Override
	public void execute(Runnable run, ExecutorTypes.WorkloadType type) {
		execute(run);
	}
	@Override
	public void execute(Runnable run, ExecutorTypes.WorkloadType type, String channel) {
		execute(run);
	}

	@Override
	public void execute(PriorityRunnable run) {
		executor.execute(run);
	}
	@Override
	public void execute(PriorityRunnable run, ExecutorTypes.WorkloadType type) {
		execute(run);
	}
	@Override
	public void execute(PriorityRunnable run, ExecutorTypes.WorkloadType type, String channel) {
		execute(run);
	}

	@Override
	public void executeDelayed(final Runnable queuedRun, long delay, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		executeDelayed(new PriorityRunnable(queuedRun), delay, unit);
	}
	@Override
	public void executeDelayed(final ExtendedAsyncTask run, long delay, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		// The task calls back into executeDelayed(Runnable, long, TimeUnit) with its future, so
		// the future enters the queue unwrapped.
		run.executeDelayed(delay, unit, this);
	}
	@Override
	public void executeDelayed(final PriorityRunnable queuedRun, long delay, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		executeDelayed(queuedRun, delay, unit);
	}
	public void executeDelayed(final Runnable queuedRun, long delay, TimeUnit unit) {
		synchronized (scheduleThread) {
			if (scheduleThread.getState() == Thread.State.NEW) {
				scheduleThread.start();
			}
		}
		// If the pool has been shut down by the time the delay ends, the rejection handler drops
		// the task without an error.
		new Handler(scheduleThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				executor.execute(queuedRun);
				super.handleMessage(msg);
			}
		}.sendEmptyMessageDelayed(0, unit.toMillis(delay));
	}

	/**
	 * Neither fixed-rate overload schedules anything, so the runnable is never run.
	 */
	@Override
	public void scheduleAtFixedRate(final Runnable queuedRun, long initialDelay, long period, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		// NOP
	}
	@Override
	public void scheduleAtFixedRate(final PriorityRunnable queuedRun, long initialDelay, long period, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		// NOP
	}

	/**
	 * Every status query here returns a constant false, whatever the type or channel.
	 */
	@Override
	public boolean canExecute(ExecutorTypes.WorkloadType type, String channel) {
		return false;
	}
	@Override
	public boolean isSaturated(ExecutorTypes.WorkloadType type, String channel) {
		return false;
	}
	@Override
	public boolean isIdle(ExecutorTypes.WorkloadType type, String channel) {
		return false;
	}
	@Override
	public boolean isQueueEmpty(String channel) {
		return false;
	}
	@Override
	public boolean isPoolBusy(String channel) {
		return false;
	}
	@Override
	public boolean isCoreBusy() {
		return false;
	}
	@Override
	public boolean isSchedulerEnabled() {
		return false;
	}

	@Override
	public boolean hasCapacity(ExecutorTypes.WorkloadType type) {
		return false;
	}
	@Override
	public boolean isSaturated(ExecutorTypes.WorkloadType type) {
		return false;
	}
	@Override
	public boolean isIdle(ExecutorTypes.WorkloadType type) {
		return false;
	}
	@Override
	public boolean isRunning(ExecutorTypes.WorkloadType type) {
		return false;
	}


	/**
	 * Only two PriorityRunnable entries are ordered. Every other pair, such as an
	 * ExtendedAsyncTask future against anything, compares as 0, and the futures' own compareTo is
	 * not used by this queue.
	 */
	private static final Comparator<Runnable> PRIORITY_COMPARATOR = new Comparator<Runnable>() {
		@Override
		public int compare(Runnable first, Runnable second) {
			return compareTasks(first, second);
		}

		public int compareTasks(Runnable first, Runnable second) {
			int res = 0;

			if (first instanceof PriorityRunnable && second instanceof PriorityRunnable) {
				PriorityRunnable runnable0 = (PriorityRunnable) first;
				PriorityRunnable runnable1 = (PriorityRunnable) second;
				// Smaller priority comes first: priorities 1 and 5 give -4, so the priority 1
				// runnable is taken first.
				res = runnable0.priority - runnable1.priority;
				if (res == 0) {
					// Equal priorities fall back to id, smaller id first.
					res = (int) (runnable0.id - runnable1.id);
				}
			}
			return res;
		}
	};

	private static class GrowingRejectionHandler implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(
				Runnable runnable,
				ThreadPoolExecutor executor
		) {
			// Raises the maximum by one and resubmits, for example from 9 to 10; with a null or
			// shut-down executor the task is dropped silently.
			if (executor != null && !executor.isShutdown()) {
				executor.setMaximumPoolSize(executor.getMaximumPoolSize() + 1);
				executor.execute(runnable);
			}
		}
	}

	/**
	 * Static, so every ThreadPoolScheduler shares one delay thread; it is separate from the thread
	 * in PausableThreadPoolExecutor.
	 */
	public static final HandlerThread scheduleThread = new HandlerThread("schedule handler");
}
