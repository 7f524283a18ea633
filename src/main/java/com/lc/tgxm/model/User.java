package com.lc.tgxm.model;

/**
 *
 * 请求和返回的数据结构
 */
public class User {
	/**
	 * uid is an int, so it reads 0 until set; every field here is public.
	 */
	public int uid;   // 登录用户ID
	public String username;  // 用户名
	public String pwd;       // 登录密码
	public String nickname;   // 昵称
	public String code;  //         验证码
	public String phone_imei;  // 终端唯一标识码
	public String valide_time; //         Expidate
	
	public String uprul;  //   用户头像

}
