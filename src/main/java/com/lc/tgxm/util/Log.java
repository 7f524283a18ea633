package com.lc.tgxm.util;

/**
 * android.util.Log behind one switch: nothing is written while debug is off. The three-argument
 * forms write "name: value".
 */
public class Log {
    /**
     * The flag starts true, so messages are written until setDebugOn(false) is called. It is
     * static, so one call affects every caller in the process.
     */
    private static boolean debugOn = true;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is handed to
        // android.util.Log.
        if (debugOn) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debugOn) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debugOn) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (debugOn) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String name, Object value) {
        // The string is built before the switch is checked, so value.toString still runs while
        // debug is off. For example, ("id", 5) writes "id: 5".
        d(tag, name + ": " + value);
    }

    public static void i(String tag, String name, Object value) {
        i(tag, name + ": " + value);
    }

    public static void w(String tag, String name, Object value) {
        w(tag, name + ": " + value);
    }

    public static void e(String tag, String name, Object value) {
        e(tag, name + ": " + value);
    }
}
