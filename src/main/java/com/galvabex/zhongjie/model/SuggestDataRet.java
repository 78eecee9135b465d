package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入建议的返回
 */
public class SuggestDataRet {
    public int ret; //返回值
    public List<SuggestData> result; //各组建议

    /** Never null. */
    public List<SuggestData> getResult() {
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }
}
