/*
 * Runs doInBackground on an executor thread and delivers progress, the result or cancellation to
 * callbacks on the main thread through a Handler on the main looper. Each submit method moves the
 * status from PENDING to RUNNING, calls onPreExecute on the calling thread, copies params and
 * priority into the worker and its future, then hands the future to an executor. When the future
 * completes, done posts a result or cancel message, and the main thread calls onPostExecute and
 * marks the task FINISHED, or calls onCancelled. A lower priority number orders the future ahead
 * in comparisons.
 */
package com.prilavik.android.framework.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ExtendedAsyncTask<Params, Progress, Result> {
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static final int MESSAGE_POST_CANCEL = 0x3;
    private static final String LOG_TAG = "ExtendedAsyncTask";

    /**
     * Copied into the worker and future at submit time, so setPriority after submitting has no
     * effect on that run.
     */
    private int mPriority;
    /**
     * Set through setmParams and passed to doInBackground; read once, when the task is submitted.
     */
    Params[] mParams;

    private int getPriority() {
        return mPriority;
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link ExtendedAsyncTask#onPostExecute} has finished.
         */
        FINISHED,
    }

    /**
     * Message payload pairing the task with a varargs data array; a result is sent as a
     * one-element array and a cancel as a null array.
     */
    private static class AsyncTaskResult<Data> {
        final ExtendedAsyncTask mTask;
        final Data[] mData;

        AsyncTaskResult(ExtendedAsyncTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }

    /**
     * Volatile because it is written on the submitting thread and in finish on the main thread,
     * and may be read from any thread.
     */
    private volatile Status mStatus = Status.PENDING;

    /**
     * A null priority means NORM_PRIORITY; for example MAX_PRIORITY stores 1, which sorts ahead of
     * a default of 5 or 10.
     */
    public void setPriority(AsyncUtils.Priority priority) {
        if (priority == null) {
            priority = AsyncUtils.Priority.NORM_PRIORITY;
        }

        switch (priority) {
            case MAX_PRIORITY:
                mPriority = 1;
                break;
            case NORM_PRIORITY:
                mPriority = Thread.NORM_PRIORITY;
                break;
            case MIN_PRIORITY:
                mPriority = 10;
                break;
            default:
                break;
        }
    }

    /**
     * The default depends on the ThreadPriorityUtil flag: 10 when it is enabled, otherwise
     * Thread.NORM_PRIORITY, which is 5.
     */
    public ExtendedAsyncTask() {
        if (ThreadPriorityUtil.isPriorityRefactorEnable()) {
            mPriority = 10;
        } else {
            mPriority = Thread.NORM_PRIORITY;
        }
    }

    /**
     * Bound to the main looper, so onPostExecute, onProgressUpdate and onCancelled all run on the
     * main thread whatever thread posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.mTask.finish(result.mData[0]);
                    msg.obj = null;
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
                case MESSAGE_POST_CANCEL:
                    result.mTask.onCancelled();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Inside call, mPriority and mParams are WorkerRunnable's own fields, which shadow the task's
     * fields, so doInBackground sees only what the submit method copied in.
     */
    private final WorkerRunnable<Params, Result> mWorker = new WorkerRunnable<Params, Result>() {
        public Result call() throws Exception {
            ThreadPriorityUtil.setPriority(mPriority);
            return doInBackground(mParams);
        }
    };

    /**
     * mWorker is declared first so it exists when this initializer runs; each submit path copies
     * the task's priority into it before queueing.
     */
    private final WorkerFutureTask mFuture = new WorkerFutureTask(mWorker) {
        // Runs on the thread that completed the future, so get does not block here. A failure in
        // doInBackground is rethrown as RuntimeException on that thread and no message is posted,
        // while an interrupt is logged and posts a null result.
        @SuppressWarnings({"unchecked", "ThrowableResultOfMethodCallIgnored"})
        @Override
        protected void done() {
            Message message;
            Result result = null;
            try {
                result = get();
            } catch (InterruptedException e) {
                Log.w(LOG_TAG, e);
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occured while executing doInBackground()",
                        e.getCause());
            } catch (CancellationException e) {
                message = mHandler.obtainMessage(MESSAGE_POST_CANCEL,
                        new AsyncTaskResult<Object>(ExtendedAsyncTask.this, (Object[]) null));
                message.sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing "
                        + "doInBackground()", t);
            }

            message = mHandler.obtainMessage(MESSAGE_POST_RESULT,
                    new AsyncTaskResult<Result>(ExtendedAsyncTask.this, result));
            message.sendToTarget();
        }

        // Orders by priority number only, lower first: priorities 1 and 5 give -1; other object
        // types compare as equal. Here mPriority is WorkerFutureTask's field, not the task's.
        @Override
        public int compareTo(Object obj) {
            if (obj instanceof ExtendedAsyncTask.WorkerFutureTask) {
                WorkerFutureTask task = (WorkerFutureTask) obj;
                if (mPriority < task.mPriority) {
                    return -1;
                } else if (mPriority > task.mPriority) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (obj instanceof PriorityRunnable) {
                PriorityRunnable task = (PriorityRunnable) obj;
                return mPriority >= task.mPriority ? mPriority > task.mPriority ? 1 : 0 : -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Holds copies of the params and priority taken at submit time; 10 is only the value before
     * the first submit.
     */
    private abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
        int mPriority = 10;
    }

    /**
     * Inner class so its Result type matches the task; it carries the priority used for queue
     * ordering and the periodic flag.
     */
    public abstract class WorkerFutureTask extends FutureTask<Result> implements Comparable<Object> {
        int mPriority;
        boolean mPeriodic;

        public WorkerFutureTask(WorkerRunnable callable) {
            super(callable);
            mPriority = callable.mPriority;
        }

        @Override
        public void run() {
            // A periodic task resets after each run so the next period runs it again.
            if (mPeriodic) {
                // runAndReset sets no result, so onPostExecute never runs for a periodic task;
                // done runs only when it is cancelled or throws.
                runAndReset();
            } else {
                super.run();
            }
        }

    }

    public final Status getStatus() {
        return mStatus;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void onProgressUpdate(Progress... values) {
    }

    @SuppressWarnings({"UnusedParameters"})
    protected void onCancelled() {

    }

    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    /**
     * If this succeeds, done posts a cancel message and onCancelled runs on the main thread;
     * finish is not called on that path, so the status does not become FINISHED.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Blocks until doInBackground completes; throws CancellationException if the task was
     * cancelled and ExecutionException wrapping a doInBackground failure.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final Result get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    private Params[] getmParams() {
        return mParams;
    }

    public void setmParams(Params[] mParams) {
        this.mParams = mParams;
    }

    /**
     * The switch has no PENDING case because only RUNNING and FINISHED reach it, and both throw.
     */
    public final ExtendedAsyncTask<Params, Progress, Result> execute(Executor executor) {
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        // Status flips before onPreExecute, so a second submit made from inside onPreExecute
        // already throws.
        mStatus = Status.RUNNING;

        onPreExecute();

        // Copied just before submission so the worker thread reads values already set;
        // onPreExecute may still change params or priority before this point.
        mWorker.mParams = getmParams();
        mWorker.mPriority = getPriority();
        mFuture.mPriority = getPriority();
        executor.execute(mFuture);

        return this;
    }

    /**
     * Same sequence as execute, with the future handed to the executor's delayed schedule;
     * onPreExecute runs now, not when the delay ends.
     */
    public final ExtendedAsyncTask<Params, Progress, Result> schedule(long delay, TimeUnit timeUnit, ExtendedThreadPoolExecutor executor) {
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        onPreExecute();

        mWorker.mParams = getmParams();
        mWorker.mPriority = getPriority();
        mFuture.mPriority = getPriority();
        executor.schedule(mFuture, delay, timeUnit);

        return this;
    }

    /**
     * Delays through ConcurrentImpl's handler-thread timer; the future then queues in the shared
     * pool like an executed task.
     */
    public final ExtendedAsyncTask<Params, Progress, Result> schedule(long delay, TimeUnit timeUnit, ConcurrentImpl executor){
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        onPreExecute();

        mWorker.mParams = getmParams();
        mWorker.mPriority = getPriority();
        mFuture.mPriority = getPriority();
        executor.schedule(mFuture, delay, timeUnit);

        return this;
    }

    /**
     * onPreExecute runs once for the whole periodic series, not once per period.
     */
    public final ExtendedAsyncTask<Params, Progress, Result> scheduleAtFixedRate(long initialDelay, long period, TimeUnit timeUnit, ExtendedThreadPoolExecutor executor){
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        onPreExecute();

        mWorker.mParams = getmParams();
        mWorker.mPriority = getPriority();
        mFuture.mPriority = getPriority();
        // The same FutureTask is submitted for each period; as periodic it resets after each run
        // instead of completing.
        mFuture.mPeriodic = true;
        executor.scheduleAtFixedRate(mFuture, initialDelay, period, timeUnit);
        return this;
    }

    /**
     * Callable from doInBackground on the worker thread; these messages are queued before the
     * result message, so they reach onProgressUpdate first.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    protected void publishProgress(Progress... values) {
        mHandler.obtainMessage(MESSAGE_POST_PROGRESS,
                new AsyncTaskResult<Progress>(ExtendedAsyncTask.this, values)).sendToTarget();
    }

    /**
     * Runs on the main thread; getStatus still returns RUNNING while onPostExecute executes, and
     * FINISHED only afterwards.
     */
    private void finish(Result result) {
        onPostExecute(result);
        mStatus = Status.FINISHED;
    }

}
