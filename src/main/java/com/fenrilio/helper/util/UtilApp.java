/*
 * Reads the app's own package name and its version code and name from the PackageManager; a failed
 * lookup yields 0 or an empty string instead of an exception.
 */
package com.fenrilio.helper.util;

import android.content.Context;

public final class UtilApp {

	public static String packageName(Context context) {
		return context.getPackageName();
	}

	public static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private UtilApp() {
	}
}
