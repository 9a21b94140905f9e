/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/** The fields a catalog's records have. */
public interface RecordLayout {
	FieldDefinitions getFieldDefinitions();
}
