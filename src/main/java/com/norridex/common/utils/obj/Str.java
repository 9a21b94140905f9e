package com.norridex.common.utils.obj;

/**
 * String helper functions.
 */
public class Str {

	/**
	 * @return true for null and for the empty string
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
