/*
 * Gives the app one process-wide entry point for running tasks, and forwards every call to a
 * single ThreadPoolScheduler created with the instance. With that scheduler, workload type and
 * channel do not change where work runs, fixed-rate scheduling does nothing, and every status
 * query answers false. The factory methods hand back executors that the caller then holds.
 */
package com.prilavik.partner.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
	/**
	 * The holder class is loaded, and the instance built, on the first getInstance() call; class
	 * initialization makes this happen once across threads.
	 */
	private static class InstanceHolder {
		private static ExecutorManager INSTANCE = new ExecutorManager();
	}

	private TaskScheduler scheduler = null;

	/**
	 * Starts true, and nothing here changes it.
	 */
	private boolean enabled = true;
	public boolean isEnabled() {
		return enabled;
	}

	private ExecutorManager() {
		super();
		if (scheduler == null) {
			scheduler = new ThreadPoolScheduler();
		}
	}

	public static ExecutorManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void execute(ExtendedAsyncTask run) {
		scheduler.execute(run);
	}
	public void execute(ExtendedAsyncTask run, ExecutorTypes.WorkloadType type) {
		scheduler.execute(run, type);
	}
	/**
	 * The channel is accepted but not passed on; only the task and the type reach the scheduler.
	 */
	@Deprecated
	public void execute(ExtendedAsyncTask run, ExecutorTypes.WorkloadType type, String channel) {
		scheduler.execute(run, type);
	}

	public void execute(Runnable run) {
		scheduler.execute(run);
	}
	public void execute(Runnable run, ExecutorTypes.WorkloadType type) {
		scheduler.execute(run, type);
	}
	@Deprecated
	public void execute(Runnable run, ExecutorTypes.WorkloadType type, String channel) {
		scheduler.execute(run, type);
	}

	public void execute(PriorityRunnable run) {
		scheduler.execute(run);
	}
	public void execute(PriorityRunnable run, ExecutorTypes.WorkloadType type) {
		scheduler.execute(run, type);
	}
	@Deprecated
	public void execute(PriorityRunnable run, ExecutorTypes.WorkloadType type, String channel) {
		scheduler.execute(run, type);
	}

	/**
	 * Delayed overloads pass type and channel through; ThreadPoolScheduler ignores both and queues
	 * the task once the delay ends.
	 */
	public void executeDelayed(final ExtendedAsyncTask run, long delay, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		scheduler.executeDelayed(run, delay, unit, type, channel);
	}
	public void executeDelayed(final Runnable queuedRun, long delay, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		scheduler.executeDelayed(queuedRun, delay, unit, type, channel);
	}
	/**
	 * Defaults to LOW_IO and a null channel.
	 */
	public void executeDelayed(final Runnable run, long delay, TimeUnit unit) {
		scheduler.executeDelayed(run, delay, unit, ExecutorTypes.WorkloadType.LOW_IO, null);
	}
	public void executeDelayed(final PriorityRunnable queuedRun, long delay, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		scheduler.executeDelayed(queuedRun, delay, unit, type, channel);
	}

	/**
	 * With ThreadPoolScheduler this returns without scheduling anything, so the runnable never
	 * runs.
	 */
	public void scheduleAtFixedRate(final Runnable queuedRun, long initialDelay, long period, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		scheduler.scheduleAtFixedRate(queuedRun, initialDelay, period, unit, type, channel);
	}
	public void scheduleAtFixedRate(final PriorityRunnable queuedRun, long initialDelay, long period, TimeUnit unit, ExecutorTypes.WorkloadType type, String channel) {
		scheduler.scheduleAtFixedRate(queuedRun, initialDelay, period, unit, type, channel);
	}

	/**
	 * Each status query below returns the scheduler's answer, which with ThreadPoolScheduler is
	 * always false.
	 */
	public boolean canExecute(ExecutorTypes.WorkloadType type, String channel) {
		return scheduler.canExecute(type, channel);
	}
	public boolean isSaturated(ExecutorTypes.WorkloadType type, String channel) {
		return scheduler.isSaturated(type, channel);
	}
	public boolean isIdle(ExecutorTypes.WorkloadType type, String channel) {
		return scheduler.isIdle(type, channel);
	}
	public boolean isQueueEmpty(String channel) {
		return scheduler.isQueueEmpty(channel);
	}
	public boolean isPoolBusy(String channel) {
		return scheduler.isPoolBusy(channel);
	}

	/**
	 * Each call builds a new executor whose idle thread ends after one second; the caller keeps
	 * the only reference returned.
	 */
	public ScheduledThreadPoolExecutor newScheduledExecutor(String channel) {
		return scheduler.newScheduledExecutor(channel);
	}
	public ThreadPoolExecutor newSingleThreadExecutor(String channel) {
		return scheduler.newSingleThreadExecutor(channel);
	}
	/**
	 * The channel is ignored, and every caller gets the same shared pool.
	 */
	public ThreadPoolExecutor getExecutor(String channel) {
		return scheduler.getExecutor(channel);
	}

	public boolean isCoreBusy() {
		return scheduler.isCoreBusy();
	}
	public boolean isSchedulerEnabled() {
		return scheduler.isSchedulerEnabled();
	}

	public boolean hasCapacity(ExecutorTypes.WorkloadType type) {
		return scheduler.hasCapacity(type);
	}
	public boolean isSaturated(ExecutorTypes.WorkloadType type) {
		return scheduler.isSaturated(type);
	}
	public boolean isIdle(ExecutorTypes.WorkloadType type) {
		return scheduler.isIdle(type);
	}
	public boolean isRunning(ExecutorTypes.WorkloadType type) {
		return scheduler.isRunning(type);
	}
}
