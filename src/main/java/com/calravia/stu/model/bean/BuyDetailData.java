package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * description: 已购课程列表的一行（1对1课程和直播课共用）
 */
public class BuyDetailData implements Serializable {
    /**
     * Built by hand from a C2CLiveBean or a LiveBuyBean, never parsed from JSON. Every field is a
     * String and stays null until its setter is called. A one-to-one row carries
     * "【1对1课程辅导】" as its course name plus stage and subject ids; a live row carries
     * grade_name and course_content instead. subject_name has no setter, so it is always null and
     * the detail screen falls back to subject_ids.
     */
    private String course_name;//课程名字
    private String teacher_name;//老师名字
    private String grade_name;//年级
    private String stage_ids;//学段ids，逗号分隔
    private String subject_ids;//科目ids，逗号分隔
    private String subject_name;//科目
    private String put_starttime;//课程开始时间
    /**
     * The price as shown, which some callers already end with "元".
     */
    private String teacher_money;//课程价格
    private String create_time;//购买时间
    private String course_content;//直播内容

    public BuyDetailData() {
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getStage_ids() {
        return stage_ids;
    }

    public void setStage_ids(String stage_ids) {
        this.stage_ids = stage_ids;
    }

    public String getSubject_ids() {
        return subject_ids;
    }

    public void setSubject_ids(String subject_ids) {
        this.subject_ids = subject_ids;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getPut_starttime() {
        return put_starttime;
    }

    public void setPut_starttime(String put_starttime) {
        this.put_starttime = put_starttime;
    }

    public String getTeacher_money() {
        return teacher_money;
    }

    public void setTeacher_money(String teacher_money) {
        this.teacher_money = teacher_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCourse_content(String course_content) {
        this.course_content = course_content;
    }

    /**
     * Used by the list logs. A null prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "BuyDetailData{" +
                "course_name='" + course_name + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", stage_ids='" + stage_ids + '\'' +
                ", subject_ids='" + subject_ids + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", put_starttime='" + put_starttime + '\'' +
                ", teacher_money='" + teacher_money + '\'' +
                ", create_time='" + create_time + '\'' +
                ", course_content='" + course_content + '\'' +
                '}';
    }
}
