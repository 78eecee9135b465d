package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索建议集合
 */
public class SuggestSearchListRet {
    public int ret; //返回值
    public List<SearchItem> suggestList; //建议

    /** Never null. */
    public List<SearchItem> getSuggestList() {
        if (suggestList == null) {
            suggestList = new ArrayList<>();
        }
        return suggestList;
    }
}
