/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/** A view on the records of several catalogs. */
public interface MultiCatalogCollection {
	void addCatalogCollection(CatalogCollection collection) throws CumulusException;

	void find(String query, int options) throws CumulusException;

	void close();

	MultiCatalogCollection cloneMultiCatalogCollection();

	CatalogCollection getCatalogCollection(int index);
}
