/*
 * Wraps a ret code, a total and a list of OrderStat. The list getter stores and returns an empty
 * ArrayList when the field is null.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

public class OrderStatListRet {
    public int ret;
    public int total;

    public List<OrderStat> statList;

    public int getRet() {
        return ret;
    }

    /**
     * Replaces a null list with a stored empty list, so callers need no null check.
     */
    public List<OrderStat> getStatList() {
        if (statList == null) {
            statList = new ArrayList<OrderStat>();
        }
        return statList;
    }

    public int getTotal() {
        return total;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setStatList(List<OrderStat> statList) {
        this.statList = statList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
