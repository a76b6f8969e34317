package com.prilavik.android.framework.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.prilavik.partner.executor.PauseGate;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pool whose workers block in beforeExecute while paused; also offers delayed and repeating
 * submission driven by one shared handler thread.
 */
class ExtendedThreadPoolExecutor extends ThreadPoolExecutor {
  /**
   * Shared by every instance; started lazily by the first schedule call and never quit here.
   */
  public static final HandlerThread scheduleHandlerThread = new HandlerThread("async task schedule handler");
  private PauseGate pauseGate = new PauseGate();
  private final ThreadGroup mThreadGroup;
  private final ThreadFactory mThreadFactory;
  private AsyncUtils.Business mThreadPoolType = AsyncUtils.Business.HIGH_IO;

  public ExtendedThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
      long keepAliveTime, TimeUnit unit,
      BlockingQueue<Runnable> workQueue) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    mThreadGroup = new ThreadGroup("Group # other");
    mThreadFactory = new ThreadFactory() {
      private final AtomicInteger mCount = new AtomicInteger(1);

      public Thread newThread(Runnable r) {
        return new Thread(mThreadGroup,r,"other" + mCount.getAndIncrement());
      }
    };
    setThreadFactory(mThreadFactory);
  }

  public ExtendedThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
      long keepAliveTime, TimeUnit unit,
      BlockingQueue<Runnable> workQueue, AsyncUtils.Business type) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    mThreadPoolType = type;
    mThreadGroup = new ThreadGroup("Group # "+ type.name());
    mThreadFactory = new ThreadFactory() {
      private final AtomicInteger mCount = new AtomicInteger(1);
      public Thread newThread(Runnable r) {
          return new Thread(mThreadGroup,r,type.name() + "#" + mCount.getAndIncrement());
      }
    };
    setThreadFactory(mThreadFactory);
  }

  @Override
  protected void beforeExecute(Thread t, Runnable r) {
    try {
      // Blocks the worker until resumed. An interrupt is logged and kept on the thread, and the
      // task then runs even though the pool is still paused.
      pauseGate.awaitResume();
    } catch (InterruptedException e) {
      e.printStackTrace();
      t.interrupt();
    }
    super.beforeExecute(t, r);
  }

  public boolean isPaused() {
    return pauseGate.isPaused();
  }

  public void resumeExecutorService() {
    pauseGate.resume();
  }

  public void pauseExecutorService() {
    pauseGate.pause();
  }

  public void schedule(final Runnable command, long delay, final TimeUnit unit) {
    // Only starts a thread that was never started; calling start twice would throw
    // IllegalThreadStateException, so the check and start are done under one lock.
    synchronized (scheduleHandlerThread) {
      if (scheduleHandlerThread.getState() == Thread.State.NEW) {
        scheduleHandlerThread.start();
      }
    }

    Handler handler = new Handler(scheduleHandlerThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // A pool shut down meanwhile would reject the command on this shared thread.
        if (isShutdown()) {
          return;
        }
        ExtendedThreadPoolExecutor.this.execute(command);
        super.handleMessage(msg);
      }
    };

    // Delay is truncated to whole milliseconds; the task is handed to execute on the pool when it
    // fires, not run on the handler thread.
    handler.sendEmptyMessageDelayed(0, unit.toMillis(delay));
  }

  public void scheduleAtFixedRate(final Runnable command, long initialDelay, final long period,
      final TimeUnit unit) {
    synchronized (scheduleHandlerThread) {
      if (scheduleHandlerThread.getState() == Thread.State.NEW) {
        scheduleHandlerThread.start();
      }
    }

    Handler handler = new Handler(scheduleHandlerThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // Once the pool is shut down the repetition ends instead of being rejected on this
        // shared thread.
        if (isShutdown()) {
          return;
        }
        ExtendedThreadPoolExecutor.this.execute(command);
        super.handleMessage(msg);

        // Busy-spins the shared handler thread while paused, stalling every other scheduled
        // message meanwhile.
        while (pauseGate.isPaused()) {
        }

        // The next run is queued after this one is submitted, so the interval is period plus
        // handling time; only a shutdown of the pool stops the repetition.
        sendEmptyMessageDelayed(0, unit.toMillis(period));
      }
    };

    handler.sendEmptyMessageDelayed(0, unit.toMillis(initialDelay));
  }

	public AsyncUtils.Business getmThreadPoolType() {
		return mThreadPoolType;
	}
}
