/*
 * Holds one discount card or course code. It is Serializable so the object can be written out
 * whole, for example into a Bundle extra. The no-argument constructor leaves every field at its
 * default. The three-argument one sets only the code, the value and the owner, so ints stay 0 and
 * the other strings stay null until they are set.
 */
package com.lc.tgxm.model;

import java.io.Serializable;

/**
 * 优惠卡 / 购课码
 */
public class MyYouHui implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay readable across builds as long as the fields do not
	 * change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String code;
	private String type_code;
	private String value;
	private String user_id;
	/**
	 * An int status defaults to 0 when it is never set, so 0 cannot be told apart from "not
	 * given".
	 */
	private int status;
	private String create_time;
	private String valide_time;
	private int color;

	public MyYouHui() {
	}

	/**
	 * Builds a record from what a user types or a list shows. id, status and color remain 0.
	 */
	public MyYouHui(String code, String value, String user_id) {
		this.code = code;
		this.value = value;
		this.user_id = user_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getValide_time() {
		return valide_time;
	}

	public void setValide_time(String valide_time) {
		this.valide_time = valide_time;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
