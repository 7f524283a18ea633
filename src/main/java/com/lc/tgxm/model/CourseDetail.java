/*
 * Data holder for a course's purchase view: its picture, content, prices as strings, purchase
 * notes and a chapter list that starts empty.
 */
package com.lc.tgxm.model;

import java.util.ArrayList;

public class CourseDetail {
	/**
	 *  下载价格显示详细信息
	 *  
	 */
	
	public int id;
	public String picurl;
	public String content;
	public String phonenum;
	public String state;
	public String money; // 价格
	public String original_money; //  书籍原价
	public String purchase_instructions;  //  购买说明
	public ArrayList<Chapter> chList = new ArrayList<Chapter>();

}
