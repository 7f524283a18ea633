package com.calravia.stu.livelib.utils;

/**
 * Pieces of the live module's log lines: an action name, then fields joined by DIV.
 */
public class LogConstants {

    /**
     * Separates the fields of one log line.
     */
    public static final String DIV = " | ";

    /**
     * The account was signed in elsewhere and this device was forced off line.
     */
    public static final String ACTION_HOST_KICK = "host kick";

    private LogConstants() {
    }
}
