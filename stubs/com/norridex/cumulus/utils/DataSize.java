/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus.utils;

import java.math.BigDecimal;

/**
 * A number of bytes. Its text form is a number with a unit of B, KB, MB, GB or TB (1 KB = 1024 B);
 * format uses the largest unit that gives a whole number.
 */
public class DataSize {
	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	private final long bytes;

	private DataSize(long bytes) {
		this.bytes = bytes;
	}

	public static String format(DataSize dataSize) {
		long value = dataSize.bytes;
		int unit = 0;
		while (unit < UNITS.length - 1 && value != 0 && value % 1024 == 0) {
			value /= 1024;
			unit++;
		}
		return value + " " + UNITS[unit];
	}

	/** @throws NumberFormatException for text that is no size */
	public static DataSize parse(String text) {
		String s = text.trim().toUpperCase();
		int unit = 0;
		for (int i = UNITS.length - 1; i > 0; i--) {
			if (s.endsWith(UNITS[i])) {
				unit = i;
				break;
			}
		}
		if (unit == 0 && s.endsWith("B")) {
			s = s.substring(0, s.length() - 1);
		} else if (unit > 0) {
			s = s.substring(0, s.length() - UNITS[unit].length());
		}
		BigDecimal number = new BigDecimal(s.trim()).multiply(BigDecimal.valueOf(1024).pow(unit));
		if (number.signum() < 0) {
			throw new NumberFormatException("negative size: " + text);
		}
		return new DataSize(number.longValue());
	}

	public boolean equals(Object o) {
		return o instanceof DataSize && ((DataSize) o).bytes == bytes;
	}

	public int hashCode() {
		return (int) (bytes ^ (bytes >>> 32));
	}
}
