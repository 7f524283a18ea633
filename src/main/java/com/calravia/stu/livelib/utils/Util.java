package com.calravia.stu.livelib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 直播模块的小工具
 */
public class Util {

    /**
     * Shows a short toast. A null context shows nothing.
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
