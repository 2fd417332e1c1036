/*
 * Small string helpers: a shared UTF-8 charset, a null-safe emptiness test and first-letter
 * capitalization.
 */
package app.core;

import java.nio.charset.Charset;

public final class StringUtils {
	public static final Charset UTF8 = Charset.forName("UTF-8");

	public static String capitalize(String s) {
		// Null and empty input both give "", never null.
		if (isEmpty(s))
			return "";
		char c = s.charAt(0);
		if (Character.isUpperCase(c))
			return s;
		c = Character.toUpperCase(c);
		if (s.length() == 1) {
			return String.valueOf(c);
		} else {
			// For "abc" this joins 'A' with "bc" to give "Abc".
			return Character.toUpperCase(c) + s.substring(1);
		}
	}

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}
}
