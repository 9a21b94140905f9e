/*
 * Tests ThreadPool, which lends ThreadController threads that run AppExecutioner tasks. The tests
 * cover the wait limit when the pool is full, reporting a failed task to the ExceptionProcessor,
 * and giving back a controller whose task succeeded. They also cover replacing a controller whose
 * task failed, retiring objects after an expiration count of uses, and a shutdown that lets a
 * running task finish without leaving uncaught exceptions.
 */
package com.norridex.common.utils.pools.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norridex.common.utils.pools.ObjectPool;
import com.norridex.common.utils.pools.exceptions.PoolException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

	/**
	 * runIt either returns or throws InvocationTargetException wrapping an IllegalStateException.
	 * cleanupRun opens the latch, and the tests wait on that latch even for the failing task.
	 */
	static class Task implements AppExecutioner {
		final CountDownLatch done = new CountDownLatch(1);
		final boolean fails;

		Task(boolean fails) {
			this.fails = fails;
		}

		public void prepareRun() {
		}

		public void runIt() throws InvocationTargetException {
			if (fails) {
				throw new InvocationTargetException(new IllegalStateException("task failed"));
			}
		}

		public void cleanupRun() {
			done.countDown();
		}
	}

	@Test
	public void poolRunsTasksReportsFailuresWaitsAndShutsDown() throws Exception {
		// A default handler collects exceptions from every thread, so a controller that dies with
		// an uncaught exception makes the final check fail. The previous handler is put back in
		// the finally block.
		final List uncaught = Collections.synchronizedList(new ArrayList());
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				uncaught.add(e);
			}
		});
		try {
			final List processed = Collections.synchronizedList(new ArrayList());
			ThreadPool pool = new ThreadPool("threads", new ExceptionProcessor() {
				public void processApplicationException(AppExecutioner toRun, Throwable ae) {
					processed.add(toRun);
				}
			});
			Map config = new HashMap();
			// Minimum 1, maximum 2 and a 300 ms wait: a third borrow while two objects are out
			// waits 300 ms and then throws with the message checked below.
			config.put(ObjectPool.PROPERTY_MIN_OBJECTS, new Integer(1));
			config.put(ObjectPool.PROPERTY_MAX_OBJECTS, new Integer(2));
			config.put(ObjectPool.PROPERTY_WAIT_TIME, new Integer(300));
			pool.start(config);

			ThreadController first = (ThreadController) pool.borrowObject();
			ThreadController second = (ThreadController) pool.borrowObject();
			try {
				pool.borrowObject();
				fail("the pool is at its maximum");
			} catch (PoolException e) {
				assertEquals("threads: no free object available after 300ms.", e.getMessage());
			}

			Task ok = new Task(false);
			first.runIt(ok);
			assertTrue(ok.done.await(5, TimeUnit.SECONDS));
			Task failing = new Task(true);
			// The failing task is reported to the processor exactly once, and its controller
			// thread is expected to end.
			second.runIt(failing);
			assertTrue(failing.done.await(5, TimeUnit.SECONDS));
			second.join(5000);
			assertFalse(second.isAlive());
			assertEquals(1, processed.size());
			assertSame(failing, processed.get(0));

			// the first controller went back to the pool and is handed out again
			assertSame(first, pool.borrowObject());
			pool.returnObject(first);

			pool.shutdown();
			first.join(5000);
			assertFalse(first.isAlive());
			assertTrue(uncaught.toString(), uncaught.isEmpty());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	/**
	 * Starts a pool with a processor that ignores failures, using the given minimum, maximum, wait
	 * in milliseconds and expiration count of uses.
	 */
	private static ThreadPool start(int min, int max, int wait, int expiration) throws Exception {
		ThreadPool pool = new ThreadPool("threads", new ExceptionProcessor() {
			public void processApplicationException(AppExecutioner toRun, Throwable ae) {
			}
		});
		Map config = new HashMap();
		config.put(ObjectPool.PROPERTY_MIN_OBJECTS, new Integer(min));
		config.put(ObjectPool.PROPERTY_MAX_OBJECTS, new Integer(max));
		config.put(ObjectPool.PROPERTY_WAIT_TIME, new Integer(wait));
		config.put(ObjectPool.PROPERTY_OBJECT_USES_EXPIRATION_COUNT, new Integer(expiration));
		pool.start(config);
		return pool;
	}

	@Test
	public void objectsCreatedOnDemandGoOutExactlyTheExpirationCount() throws Exception {
		// maximum 1: created below the maximum; maximum 0: created because the pool is unlimited
		for (int max = 1; max >= 0; max--) {
			// With an expiration count of 2, each object goes out exactly twice. The first and
			// second borrows get the same controller, the third gets a new one, and the fourth
			// gets that new one again.
			ThreadPool pool = start(0, max, 300, 2);
			List out = new ArrayList();
			for (int i = 0; i < 4; i++) {
				Object borrowed = pool.borrowObject();
				out.add(borrowed);
				pool.returnObject(borrowed);
			}
			assertSame(out.get(0), out.get(1));
			assertNotSame(out.get(1), out.get(2));
			assertSame(out.get(2), out.get(3));
			pool.shutdown();
		}
	}

	@Test
	public void waiterGetsTheRoomOfAFailedControllerAndShutdownLeavesARunningTask() throws Exception {
		// One object at most, a 3000 ms wait and an expiration count of 25. The only controller is
		// busy with a task that fails after 300 ms, so the borrow below can succeed only by
		// getting a new controller in place of the failed one. The 2000 ms bound checks that this
		// happens well before the wait runs out.
		ThreadPool pool = start(1, 1, 3000, 25);
		ThreadController only = (ThreadController) pool.borrowObject();
		only.runIt(new Task(false) {
			public void runIt() throws InvocationTargetException {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
				throw new InvocationTargetException(new IllegalStateException("task failed"));
			}
		});
		long start = System.currentTimeMillis();
		ThreadController next = (ThreadController) pool.borrowObject();
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertNotSame(only, next);

		final List uncaught = Collections.synchronizedList(new ArrayList());
		// The handler is set on this controller alone, so anything thrown on its thread during
		// shutdown is collected here.
		next.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				uncaught.add(e);
			}
		});
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		Task running = new Task(false) {
			public void runIt() {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		};
		next.runIt(running);
		assertTrue(started.await(5, TimeUnit.SECONDS));
		// Shutdown is called while the task is still blocked on release. The task is let go only
		// afterwards, and the controller must then end by itself with nothing uncaught.
		pool.shutdown();
		release.countDown();
		next.join(5000);
		assertFalse(next.isAlive());
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}
}
