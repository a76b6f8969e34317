/*
 * Runs one piece of background work on a pool and reports back on the main thread. A start method
 * checks that the task is still PENDING, marks it RUNNING, calls onPreExecute, copies params and
 * priority into the worker and future, and hands the future to an executor. The pool thread runs
 * doInBackground through the worker. AsyncTaskFuture.done() then posts the result or cancellation
 * to handler, which calls onPostExecute or onCancelled; publishProgress posts progress the same
 * way. Each instance can be started once.
 */
package com.prilavik.partner.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ExtendedAsyncTask<Params, Progress, Result> {
	/**
	 * Bound to the main looper, so onPostExecute, onProgressUpdate and onCancelled run on the main
	 * thread.
	 */
	Handler handler;
	/**
	 * Read only when a start method copies it into the worker; changing it after the start has no
	 * effect on that run.
	 */
	Params[] params;

	private static final int MESSAGE_RESULT = 1;
	private static final int MESSAGE_PROGRESS = 2;
	private static final int MESSAGE_CANCELLED = 3;
	private final WorkerCallable<Params, Result> worker ;
	private final WorkerFuture future;
	private volatile AsyncTaskStatus status = AsyncTaskStatus.PENDING;
	/**
	 * Values are 1 for MAX_PRIORITY, 5 for NORM_PRIORITY and 10 for MIN_PRIORITY. The value is
	 * copied to the future, whose compareTo puts smaller numbers first, and to the worker.
	 */
	private int priority;
	private static final String TAG = "ExtendedAsyncTask";

	public ExtendedAsyncTask() {
		// The default is the MIN_PRIORITY value 10 when ThreadPriorityUtils reports it is enabled,
		// and the NORM_PRIORITY value 5 otherwise.
		if (ThreadPriorityUtils.isEnabled()) {
			priority = 10;
		} else {
			priority = 5;
		}

		handler = new Handler(Looper.getMainLooper()) {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				AsyncTaskMessage result = (AsyncTaskMessage) msg.obj;
				switch (msg.what) {
					case MESSAGE_RESULT:
						// There is only one result
						result.task.postResult(result.data[0]);
						msg.obj = null;
						break;
					case MESSAGE_PROGRESS:
						result.task.onProgressUpdate(result.data);
						break;
					// Status is left RUNNING here, so a cancelled task cannot be started again.
					case MESSAGE_CANCELLED:
						result.task.onCancelled();
						break;
					default:
						break;
				}
			}
		};

		// Runs on a pool thread and sets that thread's priority from the copied value before the
		// work starts.
		worker = new WorkerCallable<Params, Result>() {
			@Override
			public Result call() throws Exception {
				// priority and params are the worker's own fields
				ThreadPriorityUtils.setPriority(priority);
				return doInBackground(params);
			}
		};
		// The future copies the worker's initial 10 here; each start copies the task's priority into
		// it before queueing.
		future = new AsyncTaskFuture(ExtendedAsyncTask.this, worker);
	}

	private int getPriority() {
		return priority;
	}
	/**
	 * A null level counts as NORM_PRIORITY. The value is read at start, so calling this after a
	 * start changes nothing for that run.
	 */
	public void setPriority(ExecutorTypes.ThreadPriority priority) {
		if (priority == null) { priority = ExecutorTypes.ThreadPriority.NORM_PRIORITY; }
		switch (priority) {
			case MIN_PRIORITY:
				this.priority = 10;
				break;
			case MAX_PRIORITY:
				this.priority = 1;
				break;
			case NORM_PRIORITY:
			default:
				this.priority = 5;
				break;
		}
	}

	private Params[] getParams() {
		return params;
	}
	public void setParams(Params[] params) {
		this.params = params;
	}

	protected abstract Result doInBackground(Params... params);

	public final AsyncTaskStatus getStatus() {
		return status;
	}

	protected void onPreExecute() {}
	protected void onPostExecute(Result result) {}
	protected void onProgressUpdate(Progress... values) {}
	protected void onCancelled() {}

	public final boolean isCancelled() {
		return future.isCancelled();
	}
	/**
	 * Cancelling an unfinished future makes done() post MESSAGE_CANCELLED, so onCancelled follows
	 * on the main thread; a finished future returns false.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}
	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}
	public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return future.get(timeout, unit);
	}

	/**
	 * RUNNING is set before onPreExecute, and params and priority are copied after it, so
	 * onPreExecute can still call setParams or setPriority for this run. onPreExecute runs on the
	 * calling thread.
	 */
	public final ExtendedAsyncTask<Params, Progress, Result> execute(Executor executor) {
		if (status != AsyncTaskStatus.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				default: break;
			}
		}

		status = AsyncTaskStatus.RUNNING;
		onPreExecute();
		worker.params = getParams();
		worker.priority = getPriority();
		future.priority = getPriority();
		executor.execute(future);

		return this;
	}
	/**
	 * The start bookkeeping and onPreExecute happen now; the future reaches the pool only after
	 * the delay, through the executor's shared schedule thread.
	 */
	public final ExtendedAsyncTask<Params, Progress, Result> executeDelayed(
			long delay,
			TimeUnit unit,
			PausableThreadPoolExecutor executor
	) {
		if (status != AsyncTaskStatus.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				default: break;
			}
		}

		status = AsyncTaskStatus.RUNNING;
		onPreExecute();
		worker.params = getParams();
		worker.priority = getPriority();
		future.priority = getPriority();
		executor.executeDelayed(future, delay, unit);

		return this;
	}
	public final ExtendedAsyncTask<Params, Progress, Result> executeDelayed(
			long delay,
			TimeUnit unit,
			ThreadPoolScheduler scheduler
	) {
		if (status != AsyncTaskStatus.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				default: break;
			}
		}

		status = AsyncTaskStatus.RUNNING;
		onPreExecute();
		worker.params = getParams();
		worker.priority = getPriority();
		future.priority = getPriority();
		scheduler.executeDelayed(future, delay, unit);

		return this;
	}

	/**
	 * The same future is resubmitted each period; as periodic it resets after each run instead of
	 * completing.
	 */
	public final ExtendedAsyncTask<Params, Progress, Result> executeAtFixedRate(
			long initialDelay,
			long period,
			TimeUnit unit,
			PausableThreadPoolExecutor executor
	) {
		if (status != AsyncTaskStatus.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				default: break;
			}
		}

		status = AsyncTaskStatus.RUNNING;
		onPreExecute();
		worker.params = getParams();
		worker.priority = getPriority();
		future.priority = getPriority();
		// Set before queueing so the first run already uses runAndReset. The future never
		// completes normally, so onPostExecute never runs and the status stays RUNNING.
		future.periodic = true;
		executor.executeAtFixedRate(future, initialDelay, period, unit);

		return this;
	}

	/**
	 * Can be called from the worker thread; the values reach onProgressUpdate on the main thread
	 * in posting order.
	 */
	protected void publishProgress(Progress... values) {
		handler.obtainMessage(MESSAGE_PROGRESS, new AsyncTaskMessage<Progress>(this, values)).sendToTarget();
	}

	/**
	 * onPostExecute runs before FINISHED is set, so getStatus() still reports RUNNING while it
	 * runs.
	 */
	private void postResult(Result result) {
		onPostExecute(result);
		status = AsyncTaskStatus.FINISHED;
	}

	static class AsyncTaskMessage<Data> {
		final ExtendedAsyncTask task;
		final Data[] data;

		AsyncTaskMessage(ExtendedAsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	/**
	 * Comparable so that a priority queue can order it; the priority copied from the callable is
	 * replaced at each start.
	 */
	public abstract class WorkerFuture extends FutureTask<Result> implements Comparable<Object> {
		int priority;
		boolean periodic;

		public WorkerFuture(WorkerCallable callable) {
			super(callable);
			this.priority = callable.priority;
		}

		@Override
		public void run() {
			// A periodic task resets after each run so the next period runs it again.
			if (periodic) {
				runAndReset();
			} else {
				super.run();
			}
		}
	}
	abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
		Params[] params;
		int priority = 10;

		private WorkerCallable() {}
	}
	public static enum AsyncTaskStatus {
		PENDING,
		RUNNING,
		FINISHED
	}
}
