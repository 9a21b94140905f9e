/*
 * Exercises Factory, which hands out objects made by a Producer and is refilled in the background
 * after it has been emptied. Counter returns 1, 2, 3 and so on, so each value from get shows how
 * many productions came before it. The tests also check that a refill which throws is tried again,
 * and that the supervisor's thread is a daemon.
 */
package com.norridex.common.utils.pools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class FactoryTest {

	/**
	 * The counter is atomic because productions may run on the refilling thread as well as the
	 * test thread.
	 */
	static class Counter implements Producer {
		final AtomicInteger produced = new AtomicInteger();

		public Object produce() {
			return new Integer(produced.incrementAndGet());
		}
	}

	/** Waits until the background thread has put new entries into the emptied factory. */
	private static void awaitRefill(Factory factory) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (isEmpty(factory) && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue("refilled", !isEmpty(factory));
	}

	/**
	 * Reads the entries while holding the factory's own monitor, so the check does not race a
	 * change made under that lock.
	 */
	private static boolean isEmpty(Factory factory) {
		synchronized (factory) {
			return factory.entries.isEmpty();
		}
	}

	@Test
	public void factoriesMadeTogetherWithTheSameSleepTimeAreAllRefilled() throws Exception {
		final Counter[] producers = new Counter[4];
		final Factory[] factories = new Factory[producers.length];
		Thread[] makers = new Thread[producers.length];
		for (int i = 0; i < producers.length; i++) {
			final int n = i;
			producers[i] = new Counter();
			makers[i] = new Thread() {
				public void run() {
					factories[n] = new Factory(producers[n], 2, 100);
				}
			};
			makers[i].start();
		}
		for (int i = 0; i < producers.length; i++) {
			makers[i].join();
			// Joining each maker first ensures that its factory has been assigned before it is
			// used.
			assertEquals(new Integer(1), factories[i].get());
			assertEquals(new Integer(2), factories[i].get());
			assertEquals(2, producers[i].produced.get());
		}
		for (int i = 0; i < producers.length; i++) {
			awaitRefill(factories[i]);
			assertEquals(new Integer(3), factories[i].get());
		}
		// the supervisor does not keep a program alive
		assertTrue(Factory.FactorySupervisor.getInstance().isDaemon());
	}

	@Test
	public void aFailedRefillIsTriedAgain() throws Exception {
		// This producer throws on its third call, so the first refill after the two gets fails. A
		// later attempt produces 4, which must be the next value handed out.
		Counter producer = new Counter() {
			public Object produce() {
				Object produced = super.produce();
				if (produced.equals(new Integer(3))) {
					throw new IllegalStateException("third production fails");
				}
				return produced;
			}
		};
		Factory factory = new Factory(producer, 2, 100);
		factory.get();
		factory.get();
		awaitRefill(factory);
		assertEquals(new Integer(4), factory.get());
	}
}
