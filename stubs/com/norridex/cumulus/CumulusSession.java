/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/**
 * A client session. No login can happen here, so the session's user is the local account.
 */
public class CumulusSession {
	private final UserContext userContext = new UserContext(System.getProperty("user.name"));

	public UserContext getUserContext() {
		return userContext;
	}
}
