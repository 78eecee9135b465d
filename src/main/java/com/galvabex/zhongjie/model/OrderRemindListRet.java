/*
 * Wraps a ret code, a total and a list of OrderRemind. The list getter swaps a null field for a
 * stored empty ArrayList, so callers always get a list they can change.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

public class OrderRemindListRet {
    public int ret;
    public int total;

    public List<OrderRemind> remindList;

    /**
     * Writes the new empty list back to the field, so a later setRemindList(null) is needed to
     * clear it again.
     */
    public List<OrderRemind> getRemindList() {
        if (remindList == null) {
            remindList = new ArrayList<OrderRemind>();
        }
        return remindList;
    }

    public int getRet() {
        return ret;
    }

    public int getTotal() {
        return total;
    }

    public void setRemindList(List<OrderRemind> remindList) {
        this.remindList = remindList;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
