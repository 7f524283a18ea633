package com.lc.tgxm.model;

/**
 * 单个课程目录  书籍下的章节
 *
 */
public class Chapter {
	
	/**
	 * All fields are public with no accessors; ints read 0 and title null until assigned.
	 */
	public int versid;  //  章节目录分本id
	public int ch;  //  章节目录第几章
	public int parid;  //  章节目录第几章 下多个级目录排序
	public int id;    // 视频子目录id
	public int pid;   //  视频父目录id,根目录
	public int selected;   //  视频目录选中有辅助选中
	public String title; //   标题显示目录文字
}
