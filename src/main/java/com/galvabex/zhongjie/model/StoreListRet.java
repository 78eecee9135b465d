package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店集合
 */
public class StoreListRet {
    public int ret; //返回值
    public int total; //总条数
    public List<Store> storeList; //数据

    /** Never null. */
    public List<Store> getStoreList() {
        if (storeList == null) {
            storeList = new ArrayList<>();
        }
        return storeList;
    }

    public int getTotal() {
        return total;
    }
}
