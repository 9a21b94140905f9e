/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/** A packed data block. */
public class Pack {
	private final byte[] data;

	public Pack(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
