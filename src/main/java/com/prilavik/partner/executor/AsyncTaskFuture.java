/*
 * Hands a task's background outcome to the main thread. When the FutureTask finishes, done() reads
 * the outcome and posts a result or cancel message through the owning task's handler, and that
 * handler calls the task's callbacks. compareTo orders by priority number, smallest first.
 */
package com.prilavik.partner.executor;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class AsyncTaskFuture extends ExtendedAsyncTask.WorkerFuture {
	final ExtendedAsyncTask task;

	/**
	 * WorkerFuture is an inner class of ExtendedAsyncTask, so it must be built on a task instance;
	 * that same task's handler receives the messages.
	 */
	AsyncTaskFuture(ExtendedAsyncTask task, ExtendedAsyncTask.WorkerCallable worker) {
		task.super(worker);
		this.task = task;
	}
	/**
	 * For a periodic future, done() runs only on cancel or failure, because runAndReset does not
	 * complete the future after a normal run.
	 */
	@Override
	protected void done() {
		Message message;
		Object result = null;

		try {
			result = get();
		} catch (InterruptedException e) {
			Log.w(TAG, e);
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()",
					e.getCause());
		} catch (CancellationException e) {
			message = task.handler.obtainMessage(MESSAGE_CANCELLED,
					new ExtendedAsyncTask.AsyncTaskMessage(task, (Object[]) null));
			message.sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException("An error occured while executing doInBackground()",
					t);
		}

		message = task.handler.obtainMessage(MESSAGE_RESULT,
				new ExtendedAsyncTask.AsyncTaskMessage(task, result));
		message.sendToTarget();
	}

	@Override
	public int compareTo(Object another) {
		if (another instanceof ExtendedAsyncTask.WorkerFuture) {
			return (this.priority < ((ExtendedAsyncTask.WorkerFuture) another).priority ? -1
					: (this.priority > ((ExtendedAsyncTask.WorkerFuture) another).priority ? 1 : 0));
		} else if (another instanceof PriorityRunnable) {
			return (this.priority < ((PriorityRunnable) another).priority ? -1
					: (this.priority > ((PriorityRunnable) another).priority ? 1 : 0));
		} else {
			return 0;
		}
	}

	private static final String TAG = "ExtendedAsyncTask";
	private static final int MESSAGE_RESULT = 1;
	private static final int MESSAGE_CANCELLED = 3;
}
