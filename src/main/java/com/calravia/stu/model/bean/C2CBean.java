package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * 老师发布的一个1对1时间段（ParseC2CTimes 的 courses 列表中的一项）
 */
public class C2CBean implements Serializable {
    /**
     * Gson fills these from keys of the same names. id is kept as a String; callers parse it
     * with Integer.parseInt, which throws on null or non-numeric text.
     */
    private String id;//时间段ID
    private String put_starttime;//开始时间 yyyy-MM-dd HH:mm:ss
    private String put_endtime;//结束时间
    /**
     * Empty or null while the slot is free; otherwise the id of the student who booked it.
     */
    private String user_id;//预约的学生ID

    public C2CBean() {
    }

    public String getId() {
        return id;
    }

    public String getPut_starttime() {
        return put_starttime;
    }

    public String getPut_endtime() {
        return put_endtime;
    }

    public String getUser_id() {
        return user_id;
    }
}
