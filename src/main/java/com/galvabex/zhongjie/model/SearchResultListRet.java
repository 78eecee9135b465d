/*
 * Search response with a ret code, a flat SearchResult list and a list of SearchResultType, each
 * of which carries its own SearchResult list. Both list getters replace a null field with a stored
 * empty ArrayList.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、搜索的接口服务器返回的结果：一个列表的类型指定（search 的类型）
 * 2、搜索结果列表
 */
public class SearchResultListRet {

	public int ret;
	public List<SearchResult> searchResultList;
	public List<SearchResultType> searchResultTypeList;

	public int getRet() {
		return ret;
	}

	/**
	 * Lazily stores an empty list, so repeated calls share one instance and additions persist.
	 */
	public List<SearchResult> getSearchResultList() {
		if (searchResultList == null) {
			searchResultList = new ArrayList<SearchResult>();
		}
		return searchResultList;
	}

	/**
	 * Same null-to-empty rule; setters can still put null back, which the next call replaces.
	 */
	public List<SearchResultType> getSearchResultTypeList() {
		if (searchResultTypeList == null) {
			searchResultTypeList = new ArrayList<SearchResultType>();
		}
		return searchResultTypeList;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setSearchResultList(List<SearchResult> searchResultList) {
		this.searchResultList = searchResultList;
	}

	public void setSearchResultTypeList(List<SearchResultType> searchResultTypeList) {
		this.searchResultTypeList = searchResultTypeList;
	}
}
