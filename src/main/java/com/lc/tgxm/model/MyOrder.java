package com.lc.tgxm.model;

/**
 * 
 * 我的订单信息
 *
 */
public class MyOrder {

	public String level;     // 第几级 如四级
	public String grade;    //    年级
	public String course;  // 课程
	public String volume;  //  分本
	public String press;  //   出版社
	/**
	 * money and totelmoney are Strings, so totals must be parsed before any arithmetic.
	 */
	public String money;  //  单个课程单价
	public int booknum;    //     课程购买的数量
	public String order_number; //   订单编号
	public String totelmoney;  //  订单总金额
	public String cart_order; //  cart_order:0 表示是直接购买，非0表示从购物车购买
	public String picurl;
	public int index;
	
}
