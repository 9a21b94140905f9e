/*
 * Checks how the server-backed catalog code fails when the server refuses every registered serial
 * number. A direct connect rethrows the server's exception with error number 1. The single- and
 * multi-catalog pools turn it into a ConfigurationException whose message names the server, the
 * catalogs and the user. The providers wrap that exception as the cause of a PoolException. The
 * tests also cover connecting with no serials registered and check that registering a
 * multi-catalog configuration leaves the caller's name and id arrays unchanged.
 */
package com.norridex.common.utils.pools.catalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norridex.common.utils.exceptions.ConfigurationException;
import com.norridex.common.utils.pools.exceptions.PoolException;
import com.norridex.common.utils.pools.record.RecordProvider;
import com.norridex.common.utils.server.CatalogDescriptor;
import com.norridex.common.utils.server.CatalogsDescriptor;
import com.norridex.common.utils.server.CumulusServerConnector;
import com.norridex.cumulus.CumulusException;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

/**
 * Every job behind the server connection ends in the licence refusal of the serial numbers.
 */
public class CatalogServerJobsTest {

	/**
	 * The pool messages end with this text, appended directly after the user name with no
	 * separator between them.
	 */
	private static final String REFUSAL = "(Module:Server File:Server.java Line:0 Error:1) due to Invalid serial number";

	/**
	 * Descriptor for one catalog with read-only access.
	 */
	private final CatalogDescriptor catalog = new CatalogDescriptor() {
		public String getServer() { return "localhost"; }
		public String getCatalog() { return "Sample"; }
		public String getUser() { return "alice"; }
		public String getPassword() { return "secret"; }
		public boolean writeAccess() { return false; }
	};

	/**
	 * Descriptor that selects two catalogs by name and returns null for the id array.
	 */
	private final CatalogsDescriptor catalogs = new CatalogsDescriptor() {
		public String getServer() { return "localhost"; }
		public String[] getCatalogNames() { return new String[] { "One", "Two" }; }
		public int[] getCatalogIDs() { return null; }
		public int getMode() { return MODE_CATALOG_NAME; }
		public String getUser() { return "alice"; }
		public String getPassword() { return "secret"; }
		public boolean writeAccess() { return false; }
	};

	/**
	 * Runs before every test, so the null registration made in the first test does not carry over
	 * to the others.
	 */
	@Before
	public void registerSerials() {
		CumulusServerConnector.registerSerialNumbers(new String[] { "serial-1", "serial-2" });
	}

	@Test
	public void connectRethrowsTheRefusalAndNeedsSerials() throws Exception {
		try {
			CumulusServerConnector.connect(false, new String[] { "serial-1", "serial-2" }, "localhost", "alice", "secret");
			fail("every serial is refused");
		} catch (CumulusException e) {
			assertEquals(1, e.getErrorNumber());
		}
		// With no serials registered, the overload without a serial array throws a
		// NullPointerException with the message checked below.
		CumulusServerConnector.registerSerialNumbers(null);
		try {
			CumulusServerConnector.connect(false, "localhost", "alice", "secret");
			fail("no serials registered");
		} catch (NullPointerException e) {
			assertEquals("the serial numbers are not initialized", e.getMessage());
		}
	}

	@Test
	public void poolsFailWithTheRefusal() {
		try {
			new CantoCatalogCollectionPool("pool", catalog);
			fail();
		} catch (ConfigurationException e) {
			// The single-catalog message gives the catalog name, and the multi-catalog message
			// below joins the names with commas.
			assertEquals("Could not connect to server localhost catalog Sample as user alice" + REFUSAL, e.getMessage());
		}
		try {
			new CantoMultiCatalogCollectionPool("pool", catalogs);
			fail();
		} catch (ConfigurationException e) {
			assertEquals("Could not connect to server localhost catalogs One,Two as user alice" + REFUSAL, e.getMessage());
		}
	}

	@Test
	public void providersAndRecordsFailWithTheRefusalAsCause() {
		try {
			CatalogProvider.getInstance().getConnectionPool(catalog);
			fail();
		} catch (PoolException e) {
			// At the provider level the pool's ConfigurationException is the cause, and the
			// message still ends with the refusal text.
			assertTrue(e.getCause() instanceof ConfigurationException);
			assertTrue(e.getMessage().endsWith(REFUSAL));
		}
		try {
			MultiCatalogCollectionProvider.getInstance().getConnectionPool(catalogs);
			fail();
		} catch (PoolException e) {
			assertTrue(e.getCause() instanceof ConfigurationException);
			assertTrue(e.getMessage().endsWith(REFUSAL));
		}
		try {
			// For a record checkout only the type of the cause is checked, not the message.
			RecordProvider.getInstance().checkoutRecord(catalog, 7);
			fail();
		} catch (PoolException e) {
			assertTrue(e.getCause() instanceof ConfigurationException);
		}
	}

	@Test
	public void registeringAConfigurationLeavesTheCallersArraysAsGiven() {
		final String[] names = { "Web", "Print", "Archive" };
		final int[] ids = { 3, 1, 2 };
		// Registers the same arrays once for every mode from the name mode to the id mode
		// inclusive. The ids are deliberately unordered (3, 1, 2), so any sorting or reordering
		// done in place by a registration would show up in the checks below.
		for (int m = CatalogsDescriptor.MODE_CATALOG_NAME; m <= CatalogsDescriptor.MODE_CATALOG_ID; m++) {
			final int mode = m;
			MultiCatalogCollectionProvider.getInstance().registerPoolConfiguration(new CatalogsDescriptor() {
				public String getServer() { return "localhost"; }
				public String[] getCatalogNames() { return names; }
				public int[] getCatalogIDs() { return ids; }
				public int getMode() { return mode; }
				public String getUser() { return "alice"; }
				public String getPassword() { return "secret"; }
				public boolean writeAccess() { return false; }
			}, new HashMap());
		}
		assertArrayEquals(new String[] { "Web", "Print", "Archive" }, names);
		assertArrayEquals(new int[] { 3, 1, 2 }, ids);
	}
}
