/*
 * Holds one course category with its id and name. flag is local selection state, not a server
 * field; it is false until setFlag(true) is called, and it changes only through setFlag.
 */
package com.lc.tgxm.bean;

/**
 * 课程分类
 */
public class CurseData {
	private String id;
	private String name;
	private String status;
	private String taxis;
	private boolean flag; // 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTaxis(String taxis) {
		this.taxis = taxis;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
