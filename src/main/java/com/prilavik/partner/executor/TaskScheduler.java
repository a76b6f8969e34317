/*
 * Declares what the executor entry point needs from a scheduler. That covers immediate execution
 * of ExtendedAsyncTask, Runnable and PriorityRunnable work, each optionally tagged with a workload
 * type and a channel. It also covers delayed and fixed-rate scheduling, queries on load and
 * capacity, and factories for extra executors. ThreadPoolScheduler implements it, and
 * ExecutorManager forwards every call to it.
 */
package com.prilavik.partner.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

interface TaskScheduler {
	void execute(ExtendedAsyncTask run);
	void execute(ExtendedAsyncTask run, ExecutorTypes.WorkloadType type);
	void execute(ExtendedAsyncTask run, ExecutorTypes.WorkloadType type, String channel);
	void execute(Runnable run);
	void execute(Runnable run, ExecutorTypes.WorkloadType type);
	void execute(Runnable run, ExecutorTypes.WorkloadType type, String channel);
	void execute(PriorityRunnable run);
	void execute(PriorityRunnable run, ExecutorTypes.WorkloadType type);
	void execute(PriorityRunnable run, ExecutorTypes.WorkloadType type, String channel);

	/**
	 * Delayed variants always take a type and a channel, so callers that have neither must pass
	 * defaults.
	 */
	void executeDelayed(
			ExtendedAsyncTask run,
			long delay,
			TimeUnit unit,
			ExecutorTypes.WorkloadType type,
			String channel
	);
	void executeDelayed(
			Runnable run,
			long delay,
			TimeUnit unit,
			ExecutorTypes.WorkloadType type,
			String channel
	);
	void executeDelayed(
			PriorityRunnable run,
			long delay,
			TimeUnit unit,
			ExecutorTypes.WorkloadType type,
			String channel
	);

	void scheduleAtFixedRate(
			final Runnable queuedRun,
			long initialDelay,
			long period,
			TimeUnit unit,
			ExecutorTypes.WorkloadType type,
			String channel
	);
	void scheduleAtFixedRate(
			final PriorityRunnable queuedRun,
			long initialDelay,
			long period,
			TimeUnit unit,
			ExecutorTypes.WorkloadType type,
			String channel
	);

	/**
	 * Queries come in three forms: by type and channel, by channel only, and by type only.
	 */
	boolean canExecute(ExecutorTypes.WorkloadType type, String channel);
	boolean isSaturated(ExecutorTypes.WorkloadType type, String channel);
	boolean isIdle(ExecutorTypes.WorkloadType type, String channel);
	boolean isQueueEmpty(String channel);
	boolean isPoolBusy(String channel);

	/**
	 * Each factory takes a name, which an implementation may use for its threads.
	 */
	ScheduledThreadPoolExecutor newScheduledExecutor(String channel);
	ThreadPoolExecutor newSingleThreadExecutor(String channel);
	ThreadPoolExecutor getExecutor(String channel);

	boolean isCoreBusy();
	boolean isSchedulerEnabled();

	boolean hasCapacity(ExecutorTypes.WorkloadType type);
	boolean isSaturated(ExecutorTypes.WorkloadType type);
	boolean isIdle(ExecutorTypes.WorkloadType type);
	boolean isRunning(ExecutorTypes.WorkloadType type);
}
