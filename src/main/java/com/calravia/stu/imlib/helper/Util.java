package com.calravia.stu.imlib.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers for the IM and live screens.
 */
public class Util {

    /**
     * A short toast; does nothing when the screen is already gone (context null).
     */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private Util() {
    }
}
