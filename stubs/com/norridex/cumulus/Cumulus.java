/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

import java.util.ArrayList;
import java.util.List;

/** The client library's start and stop. */
public class Cumulus {
	private static final List listeners = new ArrayList();

	public static synchronized void addStartStopListener(StartStopListener listener) {
		listeners.add(listener);
	}
}
