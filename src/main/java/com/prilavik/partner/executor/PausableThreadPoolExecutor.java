/*
 * A thread pool whose workers wait at a PauseGate before each task, so pause() holds work back and
 * resume() releases it. Threads are named from the workload type and a counter, inside a thread
 * group belonging to this pool. Delayed and fixed-rate submissions post messages to one static
 * HandlerThread shared by every instance, which calls execute() when each delay ends.
 */
package com.prilavik.partner.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class PausableThreadPoolExecutor extends ThreadPoolExecutor {

	private PauseGate pauseGate;
	/**
	 * HIGH_IO unless the type-taking constructor sets it.
	 */
	private ExecutorTypes.WorkloadType type = ExecutorTypes.WorkloadType.HIGH_IO;
	private final ThreadGroup group;
	private final ThreadFactory threadFactory;

	public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		pauseGate = new PauseGate();
		group = new ThreadGroup("Group # other");
		threadFactory = new ThreadFactory() {
			private final AtomicInteger counter = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable runnable) {
				// Threads are named other1, other2 and so on.
				return new Thread(group, runnable, "other" + counter.getAndIncrement());
			}
		};
		setThreadFactory(threadFactory);
	}

	public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, final ExecutorTypes.WorkloadType type) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		this.type = type;
		pauseGate = new PauseGate();
		group = new ThreadGroup("Group # " + this.type.name());
		threadFactory = new ThreadFactory() {
			private final AtomicInteger counter = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable runnable) {
				// For HIGH_IO this gives HIGH_IO#1, HIGH_IO#2 and so on.
				return new Thread(group, runnable, type.name() + "#" + counter.getAndIncrement());
			}
		};
		setThreadFactory(threadFactory);
	}

	/**
	 * Runs on the worker thread after it has taken a task, so while the pool is paused each thread
	 * sits here holding one task.
	 */
	@Override
	protected void beforeExecute(Thread thread, Runnable runnable) {
		try {
			// An interrupt while waiting is logged and kept on the thread, and the task runs even
			// if the pool is still paused.
			pauseGate.awaitResume();
		} catch (InterruptedException e) {
			e.printStackTrace();
			thread.interrupt();
		}
		super.beforeExecute(thread, runnable);
	}

	public boolean isPaused() {
		return pauseGate.isPaused();
	}

	public void pause() {
		pauseGate.pause();
	}

	public void resume() {
		pauseGate.resume();
	}

	public ExecutorTypes.WorkloadType getType() {
		return type;
	}

	public void executeDelayed(final Runnable queuedRun, long delay, TimeUnit unit) {
		// The shared thread is started on first use; the lock keeps two callers from both starting
		// it, which would throw.
		synchronized (scheduleThread) {
			if (scheduleThread.getState() == Thread.State.NEW) {
				scheduleThread.start();
			}
		}
		// getLooper() waits until the started thread has its looper. The delay is converted to
		// whole milliseconds, so anything under 1 ms becomes 0.
		new Handler(scheduleThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A pool shut down meanwhile would reject the task on this shared thread.
				if (isShutdown()) {
					return;
				}
				execute(queuedRun);
				super.handleMessage(msg);
			}
		}.sendEmptyMessageDelayed(0, unit.toMillis(delay));
	}

	public void executeAtFixedRate(final Runnable queuedRun, long initialDelay, final long period, final TimeUnit unit) {
		synchronized (scheduleThread) {
			if (scheduleThread.getState() == Thread.State.NEW) {
				scheduleThread.start();
			}
		}
		new Handler(scheduleThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Once the pool is shut down the repetition ends instead of being rejected on this
				// shared thread.
				if (isShutdown()) {
					return;
				}
				execute(queuedRun);
				super.handleMessage(msg);
				// While the pool is paused this spins on the shared schedule thread, which holds
				// up every other message posted there until resume.
				while (pauseGate.isPaused()) {
					;
				}
				// The next hand-off is posted a period after this message was handled, so the
				// interval between hand-offs is the period plus the time spent here, including any
				// pause.
				this.sendEmptyMessageDelayed(0, unit.toMillis(period));
			}
		}.sendEmptyMessageDelayed(0, unit.toMillis(initialDelay));
	}

	public static final HandlerThread scheduleThread = new HandlerThread("async task schedule handler");
}
