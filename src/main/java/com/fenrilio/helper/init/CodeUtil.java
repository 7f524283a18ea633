/*
 * encode Base64-encodes text the given number of times, with 0 returning it unchanged; derive
 * returns the seed reversed, "abc" giving "cba".
 */
package com.fenrilio.helper.init;

import android.util.Base64;

final class CodeUtil {

	static String encode(String text, int times) {
		for (int i = 0; i < times; i++) {
			text = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
		}
		return text;
	}

	static String derive(String seed) {
		return new StringBuilder(seed).reverse().toString();
	}

	private CodeUtil() {
	}
}
