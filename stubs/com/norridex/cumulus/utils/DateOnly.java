/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus.utils;

import java.time.LocalDate;

/** A calendar date without a time, in ISO text form (2026-12-31). */
public class DateOnly {
	private final LocalDate date;

	private DateOnly(LocalDate date) {
		this.date = date;
	}

	public static String format(DateOnly dateOnly) {
		return dateOnly.date.toString();
	}

	/** @throws java.time.format.DateTimeParseException for text that is no ISO date */
	public static DateOnly parse(String text) {
		return new DateOnly(LocalDate.parse(text.trim()));
	}

	public boolean equals(Object o) {
		return o instanceof DateOnly && ((DateOnly) o).date.equals(date);
	}

	public int hashCode() {
		return date.hashCode();
	}
}
