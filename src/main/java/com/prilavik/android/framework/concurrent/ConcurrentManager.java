/*
 * Process-wide singleton facade that forwards every call to one ConcurrentImpl, so all callers
 * share its pool and its delayed-task thread. The instance is built on the first getInstance call
 * through a holder class. Most overloads pass their arguments through unchanged; the deprecated
 * execute variants drop threadName. The schedule overload without business or name fills in LOW_IO
 * and null.
 */
package com.prilavik.android.framework.concurrent;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * [ 可用任务队列、线程池功能 ]
 * ConcurrentManager.getInstance().execute(Runnable runnable) .... use default business fetch by default thread pool
 * 使用默认的线程池，执行非特定的任务
 */
public class ConcurrentManager {
    /**
     * Every public method delegates here; it is assigned once, in the private constructor.
     */
    private IConcurrent concurrentImpl = null;
    /**
     * No method of this class changes it, so isNewThreadPoolMode always returns true.
     */
    private boolean isNewThreadMode = true;

    /**
     * Holder class: the JVM initializes it, and so creates the singleton, on the first getInstance
     * call, and class initialization runs once even under concurrent first calls.
     */
    private static class Inner {
        private static ConcurrentManager sInstance = new ConcurrentManager();
    }

    private ConcurrentManager() {
        if (concurrentImpl == null) {
            concurrentImpl = new ConcurrentImpl();
        }
    }

    public static ConcurrentManager getInstance() {
        return Inner.sInstance;
    }

    public boolean isNewThreadPoolMode() {
        return isNewThreadMode;
    }

    // ExtendedAsyncTask
    public void execute(ExtendedAsyncTask task) {
        concurrentImpl.execute(task);
    }

    public void execute(ExtendedAsyncTask task, AsyncUtils.Business business) {
        concurrentImpl.execute(task, business);
    }

    /**
     * threadName is discarded; the call behaves the same as the two-argument overload.
     */
    @Deprecated
    public void execute(ExtendedAsyncTask task, AsyncUtils.Business business, String threadName) {
        concurrentImpl.execute(task, business);
    }

    // Runnable
    public void execute(Runnable runnable) {
        concurrentImpl.execute(runnable);
    }

    public void execute(Runnable runnable, AsyncUtils.Business business) {
        concurrentImpl.execute(runnable, business);
    }

    @Deprecated
    public void execute(Runnable runnable, AsyncUtils.Business business, String threadName) {
        concurrentImpl.execute(runnable, business);
    }

    // PriorityRunnable
    public void execute(PriorityRunnable runnable) {
        concurrentImpl.execute(runnable);
    }

    public void execute(PriorityRunnable runnable, AsyncUtils.Business business) {
        concurrentImpl.execute(runnable, business);
    }

    @Deprecated
    public void execute(PriorityRunnable runnable, AsyncUtils.Business business, String threadName) {
        concurrentImpl.execute(runnable, business);
    }

    // ExtendedAsyncTask
    public void schedule(ExtendedAsyncTask task, long delay, TimeUnit timeUnit, AsyncUtils.Business business, String threadName) {
        // The task's onPreExecute runs during this call, before the delay starts.
        concurrentImpl.schedule(task, delay, timeUnit, business, threadName);
    }


    // Runnable
    public void schedule(Runnable runnable, long delay, TimeUnit timeUnit, AsyncUtils.Business business, String threadName) {
        concurrentImpl.schedule(runnable, delay, timeUnit, business, threadName);
    }

    /**
     * The delay is measured on the shared handler thread, and the task then joins the common pool
     * queue.
     */
    public void schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        concurrentImpl.schedule(runnable, delay, timeUnit, AsyncUtils.Business.LOW_IO, null);
    }

    // PriorityRunnable
    public void schedule(PriorityRunnable runnable, long delay, TimeUnit timeUnit, AsyncUtils.Business business, String threadName) {
        concurrentImpl.schedule(runnable, delay, timeUnit, business, threadName);
    }

    public void scheduleAtFixedRate(Runnable runnable, long initialDelay,
                                    long period, TimeUnit timeUnit, AsyncUtils.Business business, String threadName) {
        concurrentImpl.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit, business, threadName);
    }

    public void scheduleAtFixedRate(PriorityRunnable runnable, long initialDelay,
                                    long period, TimeUnit timeUnit, AsyncUtils.Business business, String threadName) {
        concurrentImpl.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit, business, threadName);
    }

    // pause & resume thread pool
    public boolean pauseThreadPool(AsyncUtils.Business business, String threadName) {
        return concurrentImpl.pauseThreadPool(business, threadName);
    }

    public boolean resumeThreadPool(AsyncUtils.Business business, String threadName) {
        return concurrentImpl.resumeThreadPool(business, threadName);
    }

    public boolean removeThreadPool(AsyncUtils.Business business, String threadName) {
        return concurrentImpl.removeThreadPool(business, threadName);
    }

    public boolean pauseThreadPool(String threadName) {
        return concurrentImpl.pauseThreadPool(threadName);
    }

    public boolean resumeThreadPool(String threadName) {
        return concurrentImpl.resumeThreadPool(threadName);
    }

    /**
     * Each call returns a new executor that this class does not track, so the caller owns its
     * shutdown.
     */
    public ScheduledThreadPoolExecutor createScheduledSingleThreadExecutor(String threadName) {
        return concurrentImpl.getScheduledSingleThreadExecutor(threadName);
    }

    public ThreadPoolExecutor createSingleThreadExecutor(String threadName){
        return concurrentImpl.getSingleThreadExecutor(threadName);
    }

    /**
     * Returns the shared pool whatever the name; it is the same executor every execute overload
     * uses.
     */
    public ThreadPoolExecutor getThreadPoolExecutor(String threadName){
        return concurrentImpl.getThreadPoolExecutor(threadName);
    }

    public boolean pauseAllThreadPool() {
        return concurrentImpl.pauseAllThreadPool();
    }

    public boolean resumeAllThreadPool() {
        return concurrentImpl.resumeAllThreadPool();
    }

    public boolean pauseThreadPool(AsyncUtils.Business business) {
        return concurrentImpl.pauseThreadPool(business);
    }

    public boolean isThreadPoolPaused(AsyncUtils.Business business) {
        return concurrentImpl.isThreadPoolPaused(business);
    }

    public boolean resumeThreadPool(AsyncUtils.Business business) {
        return concurrentImpl.resumeThreadPool(business);
    }

    public boolean removeThreadPool(AsyncUtils.Business business) {
        return concurrentImpl.removeThreadPool(business);
    }
}
