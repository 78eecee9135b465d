/*
 * Holds a list of blacklist entries together with a return code and a total count.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单集合
 */

public class BlackListRet {
    public int ret; //返回值
    public int total; //总条数
    public List<Blacklist> blackList; //数据

    public List<Blacklist> getBlackList() {
        // A null list is swapped for an empty ArrayList stored in the field, so this getter never
        // returns null and items added to the result stay here.
        if (blackList == null) {
            blackList = new ArrayList<>();
        }

        return blackList;
    }

    public int getRet() {
        return ret;
    }

    public int getTotal() {
        return total;
    }

    public void setBlackList(List<Blacklist> blackList) {
        this.blackList = blackList;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
