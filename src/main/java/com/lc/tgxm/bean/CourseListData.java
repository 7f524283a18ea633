/*
 * Holds one course entry: grade, press and course names with their IDs, volume, institution,
 * prices, picture URL, state, a class value and a selection flag for a checkbox. Every member is a
 * plain getter and setter pair with no checks or conversion, so values are stored exactly as
 * callers pass them. IDs and prices are strings, not numbers.
 */
package com.lc.tgxm.bean;

public class CourseListData {
	private String grade;
	private String press;
	private String course;
	/**
	 * setType stores any int, including values other than COURSE_ALL and COURSE_CART.
	 */
	private int type;
	public final static int COURSE_ALL = 1;
	public final static int COURSE_CART = 2;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Declared after its accessors, but it is an ordinary instance field like the rest and starts
	 * as null.
	 */
	private String state;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOriginal_money() {
		return original_money;
	}

	public void setOriginal_money(String original_money) {
		this.original_money = original_money;
	}

	/**
	 * Prices are kept as strings, so any arithmetic or comparison needs the caller to parse them
	 * first.
	 */
	private String money;
	private String original_money;
	/**
	 * Unlike CourseDetail, which reads its id as an int, this id is a string.
	 */
	private String id;
	private String grade_id;
	private String press_id;
	private String course_id;
	private String volume;
	private String institution;
	private String picurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getPress_id() {
		return press_id;
	}

	public void setPress_id(String press_id) {
		this.press_id = press_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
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

	public String getClass_val() {
		return class_val;
	}

	public void setClass_val(String class_val) {
		this.class_val = class_val;
	}

	private String class_val;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}


	//选择框
	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean check) {
		this.isCheck = check;
	}

	/**
	 * Defaults to false, so a newly created entry starts unchecked until setIsCheck is called.
	 */
	private boolean isCheck;
}
