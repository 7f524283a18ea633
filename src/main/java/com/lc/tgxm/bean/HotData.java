/*
 * Holds one popular course shown on the home screen, filled field by field through setters.
 * Descriptive fields such as course, grade and press each have a matching _id field. Both the text
 * and the id are stored as given, and nothing here keeps a name and its id in step, so a caller
 * changing one must set the other too. Every field is a String and stays null until it is set.
 */
package com.lc.tgxm.bean;

/**
 * 首页热门课程
 */
public class HotData {
	private String id;
	private String course;
	private String press;
	/**
	 * Kept as the raw string it was set with; this class never parses it.
	 */
	private String posttime;
	private String volume;
	private String grade;
	private String class_val;
	private String grade_id;
	private String course_id;
	private String press_id;
	private String institution;
	/**
	 * Kept as given; nothing here checks the address or adds a host to it.
	 */
	private String picurl;

	public void setId(String id) {
		this.id = id;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getClass_val() {
		return class_val;
	}

	public void setClass_val(String class_val) {
		this.class_val = class_val;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getPress_id() {
		return press_id;
	}

	public void setPress_id(String press_id) {
		this.press_id = press_id;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
