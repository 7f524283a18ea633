package com.calravia.stu.imlib.model;

/**
 * The signed-in IM user, kept in memory only; the sig is saved to preferences by LibSharePreference,
 * not here.
 */
public class UserInfo {
    private static UserInfo instance;

    private String id;
    private String userSig;

    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    private UserInfo() {
    }

    /**
     * null clears the id, as on forced logout.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
