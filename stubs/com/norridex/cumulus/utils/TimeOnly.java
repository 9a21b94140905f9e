/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus.utils;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** A time of day without a date, in the text form HH:mm:ss. */
public class TimeOnly {
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

	private final LocalTime time;

	private TimeOnly(LocalTime time) {
		this.time = time;
	}

	public static String format(TimeOnly timeOnly) {
		return FORMAT.format(timeOnly.time);
	}

	/** @throws java.time.format.DateTimeParseException for text that is no HH:mm:ss time */
	public static TimeOnly parse(String text) {
		return new TimeOnly(LocalTime.parse(text.trim(), FORMAT));
	}

	public boolean equals(Object o) {
		return o instanceof TimeOnly && ((TimeOnly) o).time.equals(time);
	}

	public int hashCode() {
		return time.hashCode();
	}
}
