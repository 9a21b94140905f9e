/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/** Told when the client library starts up and shuts down. */
public interface StartStopListener {
	void beforeStartup(boolean doForceRecovery);

	void afterStartup();

	void beforeShutdown();

	void afterShutdown();
}
