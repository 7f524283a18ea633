/*
 * Holds one publisher (edition) choice: id, name and aliss as set. flag marks whether it is
 * selected; it is false until setFlag(true) is called.
 */
package com.lc.tgxm.bean;

/**
 * 出版社（版本）
 */
public class PressData {
	private String id;
	private String name;
	private String aliss;
	private boolean flag; // 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAliss() {
		return aliss;
	}

	public void setAliss(String aliss) {
		this.aliss = aliss;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
