/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/** An open view on a catalog's records. */
public interface CatalogCollection {
	void find(String query, int options) throws CumulusException;

	void close();

	CatalogCollection cloneCatalogCollection();

	RecordCollection getRecords();

	void addRecordByID(int id) throws CumulusException;

	Catalog getCatalog();
}
