/*
 * Holds one entry of the user's course list: grade, subject, volume, press and institution as
 * text, their numeric ids, and paging counts that come with each record. The fields are public and
 * also mirrored by plain getters and setters with no checks, so both kinds of access reach the
 * same values. Because it is Serializable, an instance can be put into an Intent or Bundle.
 */
package com.lc.tgxm.model;

import java.io.Serializable;

public class MyCourse implements Serializable{
	/**
	 * 我的课程
	 */
	
	public String times;//        "20180926200155",
	public String grade;//        "四年级",
	public String subject;//        "语文",
	public String verse;//        "上册",
	public String press;//        "通用",
	public String imgurl;
	/**
	 * leftcount, totelpage and perpage travel on every item rather than on a separate list
	 * wrapper.
	 */
	public int leftcount;//        0,
	public int totelpage;//        1,
	public int perpage;   //     10
	public int grade_id;
	public int press_id;
	public int course_id;
	public String institution; // 辅导机构
	public String xd;   //  学段

	/**
	 * id is its own field, separate from course_id; neither is derived from the other.
	 */
	public int id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getVerse() {
		return verse;
	}
	public void setVerse(String verse) {
		this.verse = verse;
	}
	public String getPress() {
		return press;
	}
	public void setPress(String press) {
		this.press = press;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getLeftcount() {
		return leftcount;
	}
	public void setLeftcount(int leftcount) {
		this.leftcount = leftcount;
	}
	public int getTotelpage() {
		return totelpage;
	}
	public void setTotelpage(int totelpage) {
		this.totelpage = totelpage;
	}
	public int getPerpage() {
		return perpage;
	}
	public void setPerpage(int perpage) {
		this.perpage = perpage;
	}
	public int getGrade_id() {
		return grade_id;
	}
	public void setGrade_id(int grade_id) {
		this.grade_id = grade_id;
	}
	public int getPress_id() {
		return press_id;
	}
	public void setPress_id(int press_id) {
		this.press_id = press_id;
	}
	public int getCourse_id() {
		return course_id;
	}
	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public String getInstitution() {
		return institution;
	}
	public void setInstitution(String institution) {
		this.institution = institution;
	}
	public String getXd() {
		return xd;
	}
	public void setXd(String xd) {
		this.xd = xd;
	}
	
	
}
