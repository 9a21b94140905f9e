package com.norridex.common.utils.codecs;

import com.norridex.common.utils.obj.Str;

/**
 * Simple class use to encode/decode ROT13 strings.
 */

public class ROT13 {
    /**
     * Encode/decode a string.
     * @param input string to encode/decode
     */
    public static String rot13(String input) {
		// Null or empty input is returned as is, so null stays null.
		if (Str.isEmpty(input)) {
			return input;
		}

		StringBuffer out = new StringBuffer();

        for (int i = 0; i < input.length(); i++) {
            char character = input.charAt(i);
			out.append(encrypt(character));
        }

		return out.toString();
	}

    /**
     * Only the letters A-Z and a-z are rotated; applying it twice gives back the original text.
     */
    private static char encrypt(char ch) {
		if (!(ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z')) {
			return ch;
		}

		if (ch <= 'Z') {
			// Example: 'N' is 13 from 'A', plus 13 is 26, mod 26 is 0, giving 'A'.
			return (char) ((ch - 'A' + 13) % 26 + 'A');
		} else {
			return (char) ((ch - 'a' + 13) % 26 + 'a');
		}
	}
}
