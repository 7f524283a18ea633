/*
 * Plain message record with id, texts, image address, price and check flag.
 */
package com.lc.tgxm.model;

/**
 * 消息类
 *
 */
public class Mymsg {
	public int id;
	public String title;
	public String msg;
	public String time;
	public String imgurl;
	public double price;
	public boolean isCheck;
}
