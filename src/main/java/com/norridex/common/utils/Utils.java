/*
 * Holds the fixed client major and minor version numbers and returns them as decimal strings,
 * uppercase hex strings, or one dotted string.
 */
package com.norridex.common.utils;

/**
 * CUMULUS helper functions.
 */

public class Utils {

	/**
 	 * CUMULUS client minor version.
 	 */
	private static final int minorVersion = 42;

	/**
 	 * CUMULUS client major version.
 	 */
	private static final int majorVersion = 1;

	/**
	 * Integer.toHexString gives lowercase digits, so upper-casing turns 42 into "0x2A".
	 */
	static public String getMinorVersionAsHex() {
		return "0x" + Integer.toHexString(minorVersion).toUpperCase();
	}

	static public String getMajorVersionAsHex() {
		return "0x" + Integer.toHexString(majorVersion).toUpperCase();
	}

	static public String getMinorVersion() {
		return String.valueOf(minorVersion);
	}

	static public String getMajorVersion() {
		return String.valueOf(majorVersion);
	}

	/**
	 * With the current numbers this yields "1.42".
	 */
	static public String getVersion() {
		return majorVersion + "." + minorVersion;
	}

}
