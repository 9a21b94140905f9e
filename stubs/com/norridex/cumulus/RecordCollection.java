/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/** The records of a collection. */
public interface RecordCollection {
	int countRecords();

	Record getRecordByID(int id) throws CumulusException;
}
