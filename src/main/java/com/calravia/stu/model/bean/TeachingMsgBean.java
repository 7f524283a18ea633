package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * description: 授课通知（1对1课程被教务取消或调整）
 */
public class TeachingMsgBean implements Serializable {
    /**
     * Read opened messages are saved as a serialized list in preferences and the bean travels as
     * an Intent extra. No serialVersionUID is declared, so adding or removing a field makes the
     * saved list unreadable.
     */
    private String id;//通知ID
    private String teacher_name;//老师名字
    /**
     * "1" 取消, "2" 调整. A String, so compare with equals; null when the key is missing.
     */
    private String apply_status;//申请状态
    /**
     * Only "1" (passed) notices are shown.
     */
    private String audit_status;//教务审核状态
    /**
     * Times are "yyyy-MM-dd HH:mm:ss" text. The old pair is the time before the change, the
     * other pair the new time after an adjustment.
     */
    private String course_oldstarttime;//原上课开始时间
    private String course_oldendtime;//原上课结束时间
    private String course_starttime;//调整后的开始时间
    private String course_endtime;//调整后的结束时间
    private String create_time;//通知时间
    /**
     * Local read mark, not part of the server's reply: false until the user opens the notice.
     */
    private boolean type;//是否已读

    public TeachingMsgBean() {
    }

    public String getId() {
        return id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getApply_status() {
        return apply_status;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public String getCourse_oldstarttime() {
        return course_oldstarttime;
    }

    public String getCourse_oldendtime() {
        return course_oldendtime;
    }

    public String getCourse_starttime() {
        return course_starttime;
    }

    public String getCourse_endtime() {
        return course_endtime;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
