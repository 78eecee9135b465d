/*
 * Wraps a ret code, a total and a list of Staff. The list getter stores and returns an empty list
 * when the field is null.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工列表返回数据解析结构
 */
public class StaffListRet {

	public int ret;
	public int total;
	public List<Staff> staffList;

	public int getRet() {
		return ret;
	}

	/**
	 * Replaces a null list with a stored empty ArrayList, so callers can add to it or iterate it
	 * directly.
	 */
	public List<Staff> getStaffList() {
		if (staffList == null) {
			staffList = new ArrayList<Staff>();
		}
		return staffList;
	}

	public int getTotal() {
		return total;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setStaffList(List<Staff> staffList) {
		this.staffList = staffList;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
