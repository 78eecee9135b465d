package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组输入建议（如"最近使用"）
 */
public class SuggestData {
    public String title; //标题
    public List<SuggestDataItem> list; //建议项

    public String getTitle() {
        return title;
    }

    /** Never null. */
    public List<SuggestDataItem> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
