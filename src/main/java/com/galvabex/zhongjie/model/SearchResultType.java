/*
 * Groups SearchResult items under an int type with a display string. equals and hashCode reach the
 * list through getList(), so a null list counts as empty. A side effect is that comparing or
 * hashing can assign an empty list to the field.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 1、搜索的接口服务器返回的结果：一个列表的类型指定（search 的类型）
 * 2、搜索结果列表
 */
public class SearchResultType {

	public int type;
	public String typestr;
	public List<SearchResult> list;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || SearchResultType.class != obj.getClass()) return false;

		SearchResultType that = (SearchResultType) obj;

		// typestr is ignored. Lists must hold equal SearchResult elements in the same order. For
		// example, type 2 with a null list equals type 2 with an empty list.
		return type == that.type && getList().equals(that.getList());
	}

	@Override
	public int hashCode() {
		// Goes through getList() like equals does, so a null list and an empty list give the same
		// hash.
		return Objects.hash(type, getList());
	}

	public List<SearchResult> getList() {
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	public int getType() {
		return type;
	}

	public String getTypestr() {
		return typestr;
	}

	public void setList(List<SearchResult> list) {
		this.list = list;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypestr(String typestr) {
		this.typestr = typestr;
	}
}
