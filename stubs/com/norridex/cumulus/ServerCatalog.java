/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/** A catalog on the server. */
public interface ServerCatalog {
	boolean getIsShared();

	CatalogCollection open() throws CumulusException;
}
