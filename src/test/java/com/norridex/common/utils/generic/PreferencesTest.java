/*
 * Checks that the user node returned for this package keeps a string and an int and reports itself
 * as a user node. It also checks that a flush writes the stored string to a prefs.xml file under
 * the directory named by the java.util.prefs.userRoot system property.
 */
package com.norridex.common.utils.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PreferencesTest {

	@Test
	public void userNodeStoresReadsAndFlushes() throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(PreferencesTest.class);
		prefs.put("greeting", "hello");
		prefs.putInt("answer", 42);
		assertEquals("hello", prefs.get("greeting", null));
		assertEquals(42, prefs.getInt("answer", 0));
		assertTrue(prefs.isUserNode());

		prefs.flush();
		// The file sits under the user root, then .java/.userPrefs, then one directory per part of
		// the package name.
		File stored = new File(System.getProperty("java.util.prefs.userRoot"),
				".java/.userPrefs/com/norridex/common/utils/generic/prefs.xml");
		assertTrue(new String(Files.readAllBytes(stored.toPath()), "UTF-8").contains("hello"));
	}
}
