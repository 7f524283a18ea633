/*
 * Holds one record of a one-to-one live course: its schedule, teacher, price and discount, subject
 * and grade labels, course link and two review flags. Every value, including times, prices and
 * ids, is kept as a String, so any arithmetic or date comparison needs parsing by the caller. An
 * instance is filled either by the long constructor or field by field through setters. Being
 * Serializable, the whole record can be passed between Android components as an extra.
 */
package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * 一对一直播课程数据
 */
public class C2CLiveBean implements Serializable {
    /**
     * phone and teacher_id are not among the constructor's parameters, so they stay null until
     * setPhone and setTeacher_id are called.
     */
    private String phone;/*手机号*/
    private String teacher_id;/*老师ID*/
    /**
     * Start and end times are raw strings whose format depends on whoever fills the bean, and
     * nothing here checks that the end comes after the start.
     */
    private String put_starttime;//课程开始时间
    private String put_endtime;//课程结束时间

    private String course_id;
    private String teacher_name;//老师信息
    private String teacher_avatar;
    /**
     * Hours and money amounts are strings too, so a value such as "120.00" must be converted to a
     * number before it can be added or compared numerically.
     */
    private String total_hours;
    private String teacher_money;
    /**
     * stage_ids and subject_ids hold ids, while grade_name and subject_name hold display labels,
     * so the same course can carry both forms side by side.
     */
    private String stage_ids;//课程信息
    private String subject_ids;
    private String grade_name;
    private String subject_name;
    private String course_name;
    private String discount_money;
    private String create_time;

    private String sex;//老师性别
    private String course_url;//课程链接
    /**
     * Each flag records one direction of review, so one flag can change without the other; their
     * allowed values are not fixed in this class.
     */
    private String s_review_flag;/*学生对老师的评价状态*/
    private String t_review_flag;/*老师对学生的评价状态*/

    /**
     * The empty constructor lets code build an instance first and then fill it through setters.
     */
    public C2CLiveBean() {
    }

    /**
     * All eighteen parameters are Strings, so the compiler cannot catch two arguments passed in
     * the wrong order. For example, swapping put_starttime and put_endtime still compiles and
     * silently reverses the course's time window.
     */
    public C2CLiveBean(String put_starttime, String put_endtime, String course_id, String teacher_name, String teacher_avatar, String total_hours, String teacher_money, String stage_ids, String subject_ids, String grade_name, String subject_name, String course_name, String discount_money, String create_time, String sex, String course_url, String s_review_flag, String t_review_flag) {
        this.put_starttime = put_starttime;
        this.put_endtime = put_endtime;
        this.course_id = course_id;
        this.teacher_name = teacher_name;
        this.teacher_avatar = teacher_avatar;
        this.total_hours = total_hours;
        this.teacher_money = teacher_money;
        this.stage_ids = stage_ids;
        this.subject_ids = subject_ids;
        this.grade_name = grade_name;
        this.subject_name = subject_name;
        this.course_name = course_name;
        this.discount_money = discount_money;
        this.create_time = create_time;
        this.sex = sex;
        this.course_url = course_url;
        this.s_review_flag = s_review_flag;
        this.t_review_flag = t_review_flag;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPut_starttime() {
        return put_starttime;
    }

    public String getCourse_url() {
        return course_url;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }

    public String getT_review_flag() {
        return t_review_flag;
    }

    public void setT_review_flag(String t_review_flag) {
        this.t_review_flag = t_review_flag;
    }

    public String getS_review_flag() {
        return s_review_flag;
    }

    public void setS_review_flag(String s_review_flag) {
        this.s_review_flag = s_review_flag;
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

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getTeacher_money() {
        return teacher_money;
    }

    public void setTeacher_money(String teacher_money) {
        this.teacher_money = teacher_money;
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

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
