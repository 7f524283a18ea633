/*
 * Describes one teacher profile: identity, teaching scope, biography and video, experience and
 * education, pricing and earnings, gender, online state, tags, location, level, phone, room
 * number, and flags for one-to-one booking and past live sessions. UserattchTeacherData holds a
 * similar profile entirely as strings, but six values here are ints: id, sex, flag, is_one,
 * is_live and level_type. No constructor is declared, so instances start empty from the implicit
 * default constructor and are filled through setters or a field-name-based mapper.
 */
package com.calravia.stu.model.bean;

public class TeacherInFoBean {
    /**
     * An int id defaults to 0 when it is never set, so 0 cannot be told apart from a missing id.
     */
    private int id;//老师ID
    private String teacher_name;//	老师名字
    private String teacher_avatar;//	老师头像
    /**
     * The three id lists stay as comma-separated strings, e.g. "1,3,5". A caller that needs
     * individual ids splits the string on commas, and the value is null until it is set.
     */
    private String grade_ids; //	老师所教年级ids以逗号分隔
    private String stage_ids;//	老师所教年级阶段ids以逗号分隔
    private String subject_ids;//	老师科目ids以逗号分隔
    private String teacher_vita;//	老师简介
    /**
     * These two fields are spelled teacher_intorvideo and teacher_time, while the matching fields
     * in UserattchTeacherData are teacher_introvideo and teach_time. Any name-based mapping fills
     * each class only from keys spelled like that class's own fields.
     */
    private String teacher_intorvideo;//老师个人宣传视频
    private String teacher_time;//	老师教龄
    private String education;//老师学历
    private String total_hours;//	老师累计授课时长
    /**
     * Price and earnings figures are strings, so teacher_zmoney and teacher_zdismoney must be
     * parsed before they can be compared, for instance to compute how much the discount changed
     * the total.
     */
    private String teacher_money;//	老师课程价格
    private String teacher_zmoney;//	老师总收入
    private String teacher_zdismoney;//	老师总收入（折扣后）
    /**
     * sex, flag, is_one, is_live and level_type are ints whose value codes are not defined in this
     * class. Each reads as 0 until it is set, which looks the same as an explicit 0.
     */
    private int sex;//老师性别
    private int flag;//老师是否在线
    private String tag_ids;
    private String province_name;//所在省份
    private String province;//所在省份
    private String city;//所在城市
    private String dist;//所在城区
    private String sn_number;//老师的级别编号

    /**
     * phone is held as plain text and is not checked against any format.
     */
    private String phone;//老师电话

    private String roomnum;//老师直播间号
    private int is_one;  //是否支持预约一对一
    private int is_live;//是否直播过
    private String teacher_allmoney;//累计课程收入数
    private int level_type;//老师级别

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getGrade_ids() {
        return grade_ids;
    }

    public void setGrade_ids(String grade_ids) {
        this.grade_ids = grade_ids;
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

    public String getTeacher_vita() {
        return teacher_vita;
    }

    public void setTeacher_vita(String teacher_vita) {
        this.teacher_vita = teacher_vita;
    }

    public String getTeacher_intorvideo() {
        return teacher_intorvideo;
    }

    public void setTeacher_intorvideo(String teacher_intorvideo) {
        this.teacher_intorvideo = teacher_intorvideo;
    }

    public String getTeacher_time() {
        return teacher_time;
    }

    public void setTeacher_time(String teacher_time) {
        this.teacher_time = teacher_time;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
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

    public String getTeacher_zmoney() {
        return teacher_zmoney;
    }

    public void setTeacher_zmoney(String teacher_zmoney) {
        this.teacher_zmoney = teacher_zmoney;
    }

    public String getTeacher_zdismoney() {
        return teacher_zdismoney;
    }

    public void setTeacher_zdismoney(String teacher_zdismoney) {
        this.teacher_zdismoney = teacher_zdismoney;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getSn_number() {
        return sn_number;
    }

    public void setSn_number(String sn_number) {
        this.sn_number = sn_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public int getIs_one() {
        return is_one;
    }

    public void setIs_one(int is_one) {
        this.is_one = is_one;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public String getTeacher_allmoney() {
        return teacher_allmoney;
    }

    public void setTeacher_allmoney(String teacher_allmoney) {
        this.teacher_allmoney = teacher_allmoney;
    }

    public int getLevel_type() {
        return level_type;
    }

    public void setLevel_type(int level_type) {
        this.level_type = level_type;
    }
}
