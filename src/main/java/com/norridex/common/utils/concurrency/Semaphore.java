package com.norridex.common.utils.concurrency;

/**
 * Counting semaphore.
 */
public class Semaphore {
	private final java.util.concurrent.Semaphore permits;

	public Semaphore(int permits) {
		this.permits = new java.util.concurrent.Semaphore(permits);
	}

	public void acquire() throws InterruptedException {
		permits.acquire();
	}

	public void release() {
		permits.release();
	}
}
