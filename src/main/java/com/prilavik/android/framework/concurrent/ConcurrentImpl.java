/*
 * Runs submitted work on one shared ThreadPoolExecutor whose queue orders PriorityRunnable tasks
 * by priority number and then by submission sequence. Plain Runnables are wrapped in
 * PriorityRunnable first, and ExtendedAsyncTask instances submit their own future back into this
 * pool through task.execute or task.schedule. Delayed work waits on a shared HandlerThread and is
 * handed to the same pool when its message fires. The business and name arguments of the execute
 * and schedule overloads do not select a pool.
 */
package com.prilavik.android.framework.concurrent;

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

class ConcurrentImpl implements IConcurrent {
    /**
     * Sizes derive from the processor count; with 4 processors the pool keeps 5 core threads and
     * allows up to 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Only the initial capacity of the PriorityBlockingQueue, which is unbounded, so it does not
     * limit how many tasks wait.
     */
    private static final int QUEUE_LENGTH = 5;
    private static final int KEEP_ALIVE = 1;

    private ThreadPoolExecutor threadPoolExecutor = null;
    /**
     * Orders queued tasks by mPriority ascending, then by seq so equal priorities keep submission
     * order; any pair that is not two PriorityRunnables compares as equal.
     */
    private static final Comparator<Runnable> FIFO_CMP = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable lhsRunnable, Runnable rhsRunnable) {
            int cmp = 0;
            if (lhsRunnable instanceof PriorityRunnable && rhsRunnable instanceof PriorityRunnable) {
                PriorityRunnable lhs = (PriorityRunnable) lhsRunnable;
                PriorityRunnable rhs = (PriorityRunnable) rhsRunnable;
                cmp = lhs.mPriority - rhs.mPriority;
                if (cmp == 0) {
                    // The long seq difference is cast to int, so the tie-break assumes the two
                    // sequence numbers are close enough to fit in an int.
                    cmp = (int) (lhs.seq - rhs.seq);
                }
            }
            return cmp;
        }
    };

    /**
     * Rejection handler that raises the pool's maximum size by one and resubmits the task; if the
     * executor is null or shut down, the rejected task is dropped without an exception.
     */
    private static class AddPolicy implements RejectedExecutionHandler {
        public AddPolicy() {
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
                threadPoolExecutor.setMaximumPoolSize(threadPoolExecutor.getMaximumPoolSize() + 1);
                threadPoolExecutor.execute(runnable);
            }
        }
    }

    /**
     * Shared by every instance and started lazily by the first delayed schedule call; its looper
     * carries only the delay timers, not the task work.
     */
    public static final HandlerThread scheduleHandlerThread = new HandlerThread("schedule handler");

    /**
     * Builds this instance's pool; the queue's comparator decides which waiting task a free thread
     * takes next, lowest priority number first.
     */
    public ConcurrentImpl() {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,            //线程池中的核心线程数
                    MAXIMUM_POOL_SIZE,                //线程池中最大线程数
                    KEEP_ALIVE,                             //当线程池中的线程数量大于corePoolSize，如果这时没有新的任务提交，核心线程外的线程不会立即销毁，而是会等待，直到等待的时间超过了keepAliveTime时会被回收销毁。
                    TimeUnit.SECONDS,                       //空闲线程（超过corePoolSize个线程空闲时间达到keepAliveTime）的存货时间
                    new PriorityBlockingQueue<Runnable>(QUEUE_LENGTH, FIFO_CMP),    //任务队列类型
                    new AddPolicy());                       //任务被拒绝时增加最大线程数并重新提交
        }
    }

    /**
     * Hands the pool to the task, which checks its status, calls onPreExecute on this thread and
     * submits its future; a second call on the same task throws IllegalStateException.
     */
    @Override
    public void execute(ExtendedAsyncTask task) {
        task.execute(threadPoolExecutor);
    }

    @Override
    public void execute(ExtendedAsyncTask task, AsyncUtils.Business business) {
        execute(task);
    }

    @Override
    public void execute(ExtendedAsyncTask task, AsyncUtils.Business business, String name) {
        execute(task);
    }

    /**
     * Wraps the runnable so the queue's comparator can order it; the static type picks this
     * overload, so a PriorityRunnable held in a Runnable variable is wrapped again.
     */
    @Override
    public void execute(Runnable runnable) {
        execute(new PriorityRunnable(runnable));
    }

    @Override
    public void execute(Runnable runnable, AsyncUtils.Business business) {
        execute(runnable);
    }

    @Override
    public void execute(Runnable runnable, AsyncUtils.Business business, String name) {
        execute(runnable);
    }

    @Override
    public void execute(PriorityRunnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    @Override
    public void execute(PriorityRunnable runnable, AsyncUtils.Business business) {
        execute(runnable);
    }

    @Override
    public void execute(PriorityRunnable runnable, AsyncUtils.Business business, String name) {
        execute(runnable);
    }

    /**
     * Routes back through ExtendedAsyncTask.schedule, which passes the task's future to the
     * three-argument schedule below; onPreExecute runs now, not after the delay.
     */
    @Override
    public void schedule(ExtendedAsyncTask task, long delay, TimeUnit timeUnit, AsyncUtils.Business business, String name) {
        task.schedule(delay, timeUnit, this);
    }

    @Override
    public void schedule(Runnable runnable, long delay, TimeUnit timeUnit, AsyncUtils.Business business, String name) {
        schedule(new PriorityRunnable(runnable), delay, timeUnit);
    }

    @Override
    public void schedule(final PriorityRunnable runnable, long delay, TimeUnit timeUnit, AsyncUtils.Business business, String name) {
        schedule(runnable, delay, timeUnit);
    }

    /**
     * Delays a command by posting an empty message to a new Handler on the shared HandlerThread;
     * when it fires, the command goes to the pool, where it may still queue behind other work.
     */
    public void schedule(final Runnable command, long delay, TimeUnit timeUnit) {
        // Checking for NEW under the thread's lock keeps start() from being called twice, which
        // would throw.
        synchronized (scheduleHandlerThread) {
            if (scheduleHandlerThread.getState() == Thread.State.NEW) {
                scheduleHandlerThread.start();
            }
        }
        // getLooper waits until the started thread has prepared its looper; each call gets its own
        // Handler, so its message targets only this command.
        Handler handler = new Handler(scheduleHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                threadPoolExecutor.execute(command);
                super.handleMessage(msg);
            }
        };
        // toMillis truncates: 1500 microseconds becomes 1 millisecond, and anything under a
        // millisecond becomes 0, which fires as soon as the looper reaches it.
        handler.sendEmptyMessageDelayed(0, timeUnit.toMillis(delay));
    }

    @Override
    public void scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit, AsyncUtils.Business business, String name) {
    }

    @Override
    public void scheduleAtFixedRate(PriorityRunnable runnable, long initialDelay, long period, TimeUnit timeUnit, AsyncUtils.Business business, String name) {
    }

    /**
     * Ignores threadName and returns the shared pool, so shutting it down affects every later
     * execute and schedule call.
     */
    @Override
    public ThreadPoolExecutor getThreadPoolExecutor(String threadName) {
        return threadPoolExecutor;
    }

    /**
     * Builds a new one-thread executor on every call and keeps no reference; its unbounded queue
     * runs tasks one at a time in submission order, and the thread exits after one idle second.
     */
    @Override
    public ThreadPoolExecutor getSingleThreadExecutor(String threadName) {
        ThreadPoolExecutor singleTask = new ThreadPoolExecutor(
                1,                                  // 核心线程数
                1,                                  // 最大线程数
                1,    // 线程闲置超时时长
                TimeUnit.SECONDS,         // 超时单位
                new LinkedBlockingQueue<Runnable>(), // 线程等待队列
                ThreadPriorityUtil.newSingleThreadFactory(threadName)   // 线程创建工厂
        );
        singleTask.allowCoreThreadTimeOut(true);
        return singleTask;
    }

    /**
     * Builds a new scheduled executor on every call; the keep-alive is set first because
     * allowCoreThreadTimeOut(true) throws IllegalArgumentException when the keep-alive is zero.
     */
    @Override
    public ScheduledThreadPoolExecutor getScheduledSingleThreadExecutor(String threadName) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, ThreadPriorityUtil.newSingleThreadFactory(threadName));
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    public boolean pauseThreadPool(AsyncUtils.Business business, String name) {
        return false;
    }

    @Override
    public boolean resumeThreadPool(AsyncUtils.Business business, String name) {
        return false;
    }

    @Override
    public boolean removeThreadPool(AsyncUtils.Business business, String name) {
        return false;
    }

    @Override
    public boolean pauseThreadPool(String name) {
        return false;
    }

    @Override
    public boolean resumeThreadPool(String name) {
        return false;
    }

    @Override
    public boolean pauseAllThreadPool() {
        return false;
    }

    @Override
    public boolean resumeAllThreadPool() {
        return false;
    }

    @Override
    public boolean pauseThreadPool(AsyncUtils.Business business) {
        return false;
    }

    @Override
    public boolean isThreadPoolPaused(AsyncUtils.Business business) {
        return false;
    }

    @Override
    public boolean resumeThreadPool(AsyncUtils.Business business) {
        return false;
    }

    @Override
    public boolean removeThreadPool(AsyncUtils.Business business) {
        return false;
    }
}
