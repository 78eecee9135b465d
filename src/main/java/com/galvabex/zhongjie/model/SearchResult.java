/*
 * Serializable search hit with ids, a type code, display strings and a worker id. equals compares
 * only id, type, name, tip and iconurl; concernid, typestr and workerid are ignored.
 * SearchResultType relies on this comparison when it compares its lists.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 查询结果的数据格式
 */
public class SearchResult implements Serializable {


	public String id;
	public int concernid;
	public int type;
	public String name;
	public String tip;
	public String iconurl;
	public String typestr;
	public int workerid;


	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Needs an exact class match, so subclass instances never compare equal.
		if (obj == null || SearchResult.class != obj.getClass()) return false;

		SearchResult that = (SearchResult) obj;
		// Two results with the same id, type, name, tip and iconurl are equal even if one has
		// workerid 5 and the other 0. Strings compare null-safely.
		return TextUtils.equals(id, that.id)
				&& type == that.type
				&& TextUtils.equals(name, that.name)
				&& TextUtils.equals(tip, that.tip)
				&& TextUtils.equals(iconurl, that.iconurl);
	}

	public int getConcernid() {
		return concernid;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTip() {
		return tip;
	}

	public int getType() {
		return type;
	}

	public String getTypestr() {
		return typestr;
	}

	public int getWorkerid() {
		return workerid;
	}

	public void setConcernid(int concernid) {
		this.concernid = concernid;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypestr(String typestr) {
		this.typestr = typestr;
	}

	public void setWorkerid(int workerid) {
		this.workerid = workerid;
	}
}
