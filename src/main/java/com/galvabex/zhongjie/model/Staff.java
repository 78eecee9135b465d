/*
 * Serializable record of one staff member: ids, name, mobile, photo data, state, a creator flag
 * and search and time strings. equals compares staffid, zhongjieid, username, mobile, state,
 * photoid, searchstr and creator, and ignores ctime, photourl and ctimestr. staffid is a String
 * here, while Order stores its staffid as an int. toString shows only the ids, name, mobile, ctime
 * and photourl.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 员工信息
 */
public class Staff implements Serializable {

	/**
	 * Compared as text, so values such as 07 and 7 do not match.
	 */
	public String staffid;
	public String zhongjieid;
	public String username;
	public String mobile;
	public String ctime;
	public String photourl;
	public int photoid;
	public int state;
	/**
	 * Read through isCreator(), and part of equality.
	 */
	public boolean creator;
	public String searchstr;
	public String ctimestr;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// An exact class check, so a subclass instance is never equal.
		if (obj == null || Staff.class != obj.getClass()) return false;

		Staff staff = (Staff) obj;
		// String fields compare null-safely, and ctime, photourl and ctimestr do not affect the
		// result. For example, the same staff with two different photourl values still counts as
		// equal.
		return TextUtils.equals(staffid, staff.staffid)
				&& TextUtils.equals(zhongjieid, staff.zhongjieid)
				&& TextUtils.equals(username, staff.username)
				&& TextUtils.equals(mobile, staff.mobile)
				&& state == staff.state
				&& photoid == staff.photoid
				&& TextUtils.equals(searchstr, staff.searchstr)
				&& creator == staff.creator;
	}

	public String getCtime() {
		return ctime;
	}

	public String getCtimestr() {
		return ctimestr;
	}

	public String getMobile() {
		return mobile;
	}

	public int getPhotoid() {
		return photoid;
	}

	public String getPhotourl() {
		return photourl;
	}

	public String getSearchstr() {
		return searchstr;
	}

	public String getStaffid() {
		return staffid;
	}

	public int getState() {
		return state;
	}

	public String getUsername() {
		return username;
	}

	public String getZhongjieid() {
		return zhongjieid;
	}

	public boolean isCreator() {
		return creator;
	}

	public void setCreator(boolean creator) {
		this.creator = creator;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setCtimestr(String ctimestr) {
		this.ctimestr = ctimestr;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhotoid(int photoid) {
		this.photoid = photoid;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public void setSearchstr(String searchstr) {
		this.searchstr = searchstr;
	}

	public void setStaffid(String staffid) {
		this.staffid = staffid;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setZhongjieid(String zhongjieid) {
		this.zhongjieid = zhongjieid;
	}

	@Override
	public String toString() {
		// Leaves out state, photoid, creator, searchstr and ctimestr.
		return "Staff{" + "staffid='" + staffid + '\'' + ", zhongjieid='"
				+ zhongjieid + '\'' + ", username='" + username + '\''
				+ ", mobile='" + mobile + '\'' + ", ctime='" + ctime + '\''
				+ ", photourl='" + photourl + '\'' + '}';
	}
}
