/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus.utils;

/** A packed data block, as the Java side keeps it. */
public class JPack {
	private final byte[] data;

	public JPack(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
