/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/**
 * A connection to the catalog server. Connecting checks the serial number, a licence key: this
 * stand-in refuses every serial number, so no Server is ever handed out.
 */
public abstract class Server {
	/** Error number of a refused serial number. */
	public static final int ERROR_INVALID_SERIAL = 1;

	private Server() {
	}

	public static Server connectToServer(String serial, boolean writeAccess, String server, String user, String password)
			throws CumulusException {
		throw new CumulusException("Invalid serial number", ERROR_INVALID_SERIAL, "Server", "Server.java", 0);
	}

	public abstract ServerCatalogs getServerCatalogs();

	public abstract MultiCatalogCollection newMultiCatalogCollection();
}
