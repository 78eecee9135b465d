package com.galvabex.zhongjie.model;

/**
 * 输入建议的一项
 */
public class SuggestDataItem {
    public String name; //名称

    public String getName() {
        return name;
    }
}
