package com.prilavik.partner.executor;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Reusable gate: threads wait while paused and are all released by resume.
 */
public class PauseGate {
	private boolean paused;
	private ReentrantLock lock = new ReentrantLock();
	private Condition condition = lock.newCondition();

	public void awaitResume() throws InterruptedException {
		// Unlocked fast path; paused is not volatile, so a thread can briefly see a stale value.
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
					// After the deadline passes awaitUntil returns at once, so the loop spins
					// until resume.
					condition.awaitUntil(deadline);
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
					// The full nanos value is passed on every loop pass, so the total wait can
					// exceed it; the loop exits only on resume.
					condition.awaitNanos(nanos);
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
					// The timeout restarts on every pass; the method returns only once the gate is
					// resumed.
					condition.await(time, unit);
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
