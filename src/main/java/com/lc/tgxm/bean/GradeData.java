/*
 * Holds one grade entry with its id, classes, level and status. flag records whether the entry is
 * currently selected. It starts false, as a boolean field does, and changes only through setFlag.
 */
package com.lc.tgxm.bean;

/**
 * 年级
 */
public class GradeData {
	private String id;
	private String classes;
	private String level;
	private String status;
	private boolean flag; // 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
