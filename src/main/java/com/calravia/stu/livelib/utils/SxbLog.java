/*
 * Sends the live module's debug lines straight to Log.d under the given tag.
 */
package com.calravia.stu.livelib.utils;

import android.util.Log;

/**
 * 直播模块的日志，写到 Android 日志里
 */
public class SxbLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    private SxbLog() {
    }
}
