package com.calravia.stu.livelib.model;

/**
 * The live room about to be entered: set by the course lists right before LiveActivity starts
 * and read by the live screen. Values are static and live in memory only.
 */
public class CurLiveInfo {
    private static int roomNum;
    private static String hostName;
    /**
     * The teacher's id, as the course list gives it.
     */
    private static String hostID;

    private CurLiveInfo() {
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }
}
