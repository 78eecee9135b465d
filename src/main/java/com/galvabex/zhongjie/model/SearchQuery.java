/*
 * Groups a query string, a name and an int state as public fields with no behaviour.
 */
package com.galvabex.zhongjie.model;

/**
 * 组合检索条件
 **/
public class SearchQuery {
    public String query;
    public String name;
    public int state;
}
