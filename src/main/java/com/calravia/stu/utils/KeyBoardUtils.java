/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager taken from
 * context; both methods do nothing if that service is unavailable.
 */
package com.calravia.stu.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class KeyBoardUtils {

    /**
     * Focuses editText and shows the soft keyboard for it.
     */
    public static void openKeyBoard(EditText editText, Context context) {
        // The keyboard is shown for the focused view, so focus is taken first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the soft keyboard opened for editText.
     */
    public static void closeKeyBoard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the window token of editText, with no flags.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
