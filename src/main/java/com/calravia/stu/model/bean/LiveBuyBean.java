/*
 * Carries the data for one purchasable live course: schedule, name, price and discount, headcount,
 * stream address, grade and subject labels, description, creation time and teacher details. It has
 * only a no-argument constructor, so each value is set individually through its setter or by a
 * mapper that works from field names. toString dumps every field for logging or debugging.
 */
package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * description: 直播购买的javabean
 */
public class LiveBuyBean implements Serializable {
    private String course_id;//课程id
    private String put_starttime;//课程开始时间
    private String put_endtime;//课程结束时间
    private String course_name;//课程名字
    /**
     * money, discount_money and over_num are strings, so a caller working out a price or a
     * headcount must parse them first, e.g. turning "99.00" into a number.
     */
    private String money;//课程价格
    private String discount_money;//课程折扣
    private String over_num;//人数
    /**
     * course_url holds the stream address exactly as given; its format is not checked here.
     */
    private String course_url;//直播地址

    private String grade_name;//年级
    private String subject_name;//学科
    private String course_content;//直播内容
    private String create_time;//创建时间

    /**
     * The teacher's id, name and avatar are stored flat rather than as a nested teacher object, so
     * any name-based mapping fills them from keys at the same level as the course keys.
     */
    private String teacher_avatar;//老师相关
    private String teacher_id;
    private String teacher_name;

    /**
     * Because this is the only constructor, every field stays null until it is set.
     */
    public LiveBuyBean() {
    }


    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getPut_starttime() {
        return put_starttime;
    }

    public void setPut_starttime(String put_starttime) {
        this.put_starttime = put_starttime;
    }

    public String getPut_endtime() {
        return put_endtime;
    }

    public void setPut_endtime(String put_endtime) {
        this.put_endtime = put_endtime;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public String getOver_num() {
        return over_num;
    }

    public void setOver_num(String over_num) {
        this.over_num = over_num;
    }

    public String getCourse_url() {
        return course_url;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getCourse_content() {
        return course_content;
    }

    public void setCourse_content(String course_content) {
        this.course_content = course_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /**
     * Lists all fifteen fields in declaration order, each wrapped in single quotes. An unset field
     * prints as 'null', so a bean with only course_id "7" set begins LiveBuyBean{course_id='7',
     * put_starttime='null', ...
     */
    @Override
    public String toString() {
        return "LiveBuyBean{" +
                "course_id='" + course_id + '\'' +
                ", put_starttime='" + put_starttime + '\'' +
                ", put_endtime='" + put_endtime + '\'' +
                ", course_name='" + course_name + '\'' +
                ", money='" + money + '\'' +
                ", discount_money='" + discount_money + '\'' +
                ", over_num='" + over_num + '\'' +
                ", course_url='" + course_url + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", course_content='" + course_content + '\'' +
                ", create_time='" + create_time + '\'' +
                ", teacher_avatar='" + teacher_avatar + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                '}';
    }
}
