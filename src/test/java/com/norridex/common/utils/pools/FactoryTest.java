package com.norridex.common.utils.pools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class FactoryTest {

	static class Counter implements Producer {
		final AtomicInteger produced = new AtomicInteger();

		public Object produce() {
			return new Integer(produced.incrementAndGet());
		}
	}

	@Test
	public void factoriesWithTheSameSleepTimeAreAllRefilled() throws Exception {
		Counter[] producers = new Counter[4];
		Factory[] factories = new Factory[producers.length];
		for (int i = 0; i < producers.length; i++) {
			producers[i] = new Counter();
			factories[i] = new Factory(producers[i], 2, 100);
		}
		for (int i = 0; i < producers.length; i++) {
			assertEquals(new Integer(1), factories[i].get());
			assertEquals(new Integer(2), factories[i].get());
			assertEquals(2, producers[i].produced.get());
		}
		long deadline = System.currentTimeMillis() + 10000;
		for (int i = 0; i < producers.length; i++) {
			while (producers[i].produced.get() < 4 && System.currentTimeMillis() < deadline) {
				Thread.sleep(20);
			}
			assertTrue("factory " + i + " refilled", producers[i].produced.get() >= 4);
			assertEquals(new Integer(3), factories[i].get());
		}
	}
}
