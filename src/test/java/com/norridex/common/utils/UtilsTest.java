package com.norridex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norridex.common.utils.codecs.ROT13;
import com.norridex.common.utils.collections.IntLookUpTable;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void versionStrings() {
		assertEquals("1.42", Utils.getVersion());
		assertEquals("0x2A", Utils.getMinorVersionAsHex());
		assertEquals("0x1", Utils.getMajorVersionAsHex());
		assertEquals("42", Utils.getMinorVersion());
		assertEquals("1", Utils.getMajorVersion());
	}

	@Test
	public void rot13() {
		assertEquals("Uryyb, Jbeyq!", ROT13.rot13("Hello, World!"));
		assertEquals("NOPnop", ROT13.rot13("ABCabc"));
		assertNull(ROT13.rot13(null));
	}

	@Test
	public void rot13LeavesOtherLettersAndRoundTrips() {
		assertEquals("pnsé Ωzrtn", ROT13.rot13("café Ωmega"));
		assertEquals("café Ωmega", ROT13.rot13(ROT13.rot13("café Ωmega")));
	}

	@Test
	public void intLookUpTableHoldsMoreKeysThanOneCluster() {
		IntLookUpTable table = new IntLookUpTable(16);
		// 16 gives 16 clusters; keys 3, 19, 35, ... all share cluster 3 and make its row grow
		for (int i = 40; i >= 0; i--) {
			table.put(3 + 16 * i, i * 10);
		}
		table.put(3 + 16 * 7, 777);
		for (int i = 0; i <= 40; i++) {
			assertEquals(i == 7 ? 777 : i * 10, table.get(3 + 16 * i));
		}
		assertEquals(41, table.size());
		assertEquals(-1, table.get(4));
		assertEquals(-1, table.get(3 + 16 * 41));
	}

	@Test
	public void intLookUpTableKeepsKeysPutWhileTheRowGrows() throws Exception {
		for (int round = 0; round < 2000; round++) {
			final IntLookUpTable table = new IntLookUpTable(2);
			Thread[] writers = new Thread[2];
			for (int w = 0; w < writers.length; w++) {
				final int first = w;
				writers[w] = new Thread() {
					public void run() {
						// both threads fill cluster 0, which grows at 4, 8 and 16 keys
						for (int i = first; i < 24; i += 2) {
							table.put(2 * i, i);
						}
					}
				};
				writers[w].start();
			}
			for (int w = 0; w < writers.length; w++) {
				writers[w].join();
			}
			for (int i = 0; i < 24; i++) {
				assertEquals("round " + round, i, table.get(2 * i));
			}
		}
	}
}
