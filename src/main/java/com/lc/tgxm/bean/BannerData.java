/*
 * Holds one home carousel entry, filled through setters and read through getters.
 * HomeViewPagerAdapter loads getPicurl as the page picture and uses getTitle as that page's
 * content description. All fields stay null until they are set.
 */
package com.lc.tgxm.bean;

/**
 * 首页轮播图
 */
public class BannerData {
	private String id;
	private String title;
	private String picurl;
	private String type;
	private String good_id;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getType() {
		return type;
	}

	public String getGood_id() {
		return good_id;
	}
}
