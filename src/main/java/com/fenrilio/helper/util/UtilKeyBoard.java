/*
 * Hides the soft keyboard through the input method service, using the window token of the given
 * EditText.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class UtilKeyBoard {

	/** Hides the soft keyboard shown for editText. */
	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null, and then nothing is hidden.
		if (manager != null) {
			manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Only static helpers here, so no instances are made.
	 */
	private UtilKeyBoard() {
	}
}
