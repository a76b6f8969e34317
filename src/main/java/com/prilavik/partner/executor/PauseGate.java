package com.prilavik.partner.executor;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Reusable gate: threads wait while paused and are all released by resume.
 */
public class PauseGate {
	private volatile boolean paused;
	private ReentrantLock lock = new ReentrantLock();
	private Condition condition = lock.newCondition();

	public void awaitResume() throws InterruptedException {
		// Unlocked fast path; paused is volatile, so a resume from another thread is seen here.
		if (paused) {
			lock.lock();
			try {
				while (paused) {
					condition.await();
				}
			} finally {
				lock.unlock();
			}
		}
	}
	public void awaitResume(Date deadline) throws InterruptedException {
		if (paused) {
			lock.lock();
			try {
				while (paused) {
					// awaitUntil answers false once the deadline has passed, which ends the wait.
					if (!condition.awaitUntil(deadline)) {
						break;
					}
				}

			} finally {
				lock.unlock();
			}
		}
	}
	public void awaitResume(long nanos) throws InterruptedException {
		if (paused) {
			lock.lock();
			try {
				while (paused) {
					// awaitNanos answers the time still left, so the total wait stays within
					// nanos; none left ends the wait.
					nanos = condition.awaitNanos(nanos);
					if (nanos <= 0) {
						break;
					}
				}
			} finally {
				lock.unlock();
			}
		}
	}
	public void awaitResume(long time, TimeUnit unit) throws InterruptedException {
		if (paused) {
			lock.lock();
			try {
				while (paused) {
					// await answers false once the timeout has passed, which ends the wait.
					if (!condition.await(time, unit)) {
						break;
					}
				}
			} finally {
				lock.unlock();
			}
		}
	}
	public void awaitResumeUninterruptibly() {
		if (paused) {
			lock.lock();
			try {
				while (paused) {
					condition.awaitUninterruptibly();
				}
			} finally {
				lock.unlock();
			}
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		lock.lock();
		try {
			paused = true;
		} finally {
			lock.unlock();
		}
	}

	public void resume() {
		lock.lock();
		try {
			if (paused) {
				paused = false;
				// signalAll releases every waiter; it is only called on a real change from paused
				// to resumed.
				condition.signalAll();
			}
		} finally {
			lock.unlock();
		}
	}
}
