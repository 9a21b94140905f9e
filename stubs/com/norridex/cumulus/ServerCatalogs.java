/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/** The catalogs a server offers. */
public interface ServerCatalogs {
	ServerCatalog getServerCatalog(String name);

	ServerCatalog getServerCatalogByID(int id);
}
