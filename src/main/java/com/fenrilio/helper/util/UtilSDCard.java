package com.fenrilio.helper.util;

import android.os.Environment;

public final class UtilSDCard {

	/**
	 * External storage root, always ending with "/".
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	private UtilSDCard() {
	}
}
