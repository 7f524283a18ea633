package com.calravia.stu.livelib.model;

import android.content.Context;

/**
 * The signed-in user as the live room sees it. Values live in memory; clearCache also empties
 * this class's own preferences file.
 */
public class MySelfInfo {
    private static final String PREFS_NAME = "myself_info";
    private static MySelfInfo instance;

    private String id;
    private String userSig;
    private String nickName;
    private String avatar;
    private int idStatus;
    private boolean joinRoomWay;
    private int myRoomNum;

    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    private MySelfInfo() {
    }

    /**
     * null until setId is called after login, and again after clearCache.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The live screens set 0 before entering a room.
     */
    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    /**
     * The live screens set false before entering a room.
     */
    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    /**
     * Forgets the user on forced logout: every value goes back to its start and the preferences
     * file is emptied.
     */
    public void clearCache(Context context) {
        id = null;
        userSig = null;
        nickName = null;
        avatar = null;
        idStatus = 0;
        joinRoomWay = false;
        myRoomNum = 0;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
