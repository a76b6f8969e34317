/*
 * Builds executors sized by business type from a lazily created singleton. getInstance refreshes
 * the processor count on every call, and createThreadPoolInstance reads that count when it builds
 * a CPU pool.
 */
package com.prilavik.android.framework.concurrent;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolFactory {
  private static int cpuNum = 2;

  public static int LOW_IO_CORE_NUM = 10;

  private static class ThreadPoolFactoryHolder {
    private final static ThreadPoolFactory instance = new ThreadPoolFactory();
  }

  public static ThreadPoolFactory getInstance() {
    cpuNum = Runtime.getRuntime().availableProcessors();
    return ThreadPoolFactoryHolder.instance;
  }

  public ExtendedThreadPoolExecutor createThreadPoolInstance(AsyncUtils.Business poolType) {
    if (null == poolType) {
      poolType = AsyncUtils.Business.HIGH_IO;
    }
    ExtendedThreadPoolExecutor poolInstance = null;
    switch (poolType) {
    // With 8 processors the pool gets 9 core and 9 maximum threads, and extra tasks wait in the
    // unbounded priority queue.
    case CPU:
      // CPU密集型任务线程数为CPU核数加一
      poolInstance = new ExtendedThreadPoolExecutor(cpuNum + 1, cpuNum + 1, 0,
          TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(),
          poolType);
      break;
    case HIGH_IO:
      // 高IO密集型任务
      poolInstance = new ExtendedThreadPoolExecutor(5, 5, 0,
          TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(),
          poolType);
      break;
    // LOW_IO_CORE_NUM is public and mutable; if it is set above the maximum of 10, the constructor
    // throws IllegalArgumentException. The 10 passed to the queue is only its initial capacity.
    case LOW_IO:
      // 低IO密集型任务
      poolInstance = new ExtendedThreadPoolExecutor(LOW_IO_CORE_NUM, 10, 60, 
          TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(10), poolType);
      poolInstance.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());// 丢弃老任务
      break;
    default:
      poolInstance = new ExtendedThreadPoolExecutor(5, 5, 0,
          TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(),
          poolType);
      break;
    }
    return poolInstance;
  }
}
