package com.fenrilio.helper.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. One toast is reused, so a new message replaces the one still showing instead of
 * queueing behind it.
 */
public final class UtilToast {

	private static Toast toast;

	public static void show(Context context, String text) {
		if (context == null) {
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	/** text is a string resource id. */
	public static void show(Context context, int text) {
		if (context == null) {
			return;
		}
		show(context, context.getString(text));
	}

	private UtilToast() {
	}
}
