/*
 * Wraps a Context for the licence code; the seed is the package name directly followed by the
 * device's ANDROID_ID, with no separator.
 */
package com.fenrilio.helper.init;

import android.content.Context;
import android.provider.Settings;

public class AppInfo {

	private final Context context;

	public AppInfo(Context context) {
		this.context = context;
	}

	String getSeed() {
		return context.getPackageName() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	Context getContext() {
		return context;
	}
}
