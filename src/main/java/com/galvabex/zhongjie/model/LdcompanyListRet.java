/*
 * Wraps one Ldcompany list result with ret and total ints set independently of the list;
 * getLdcompanyList stores an empty ArrayList on first read, so callers always get a non-null list
 * they can add to.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

public class LdcompanyListRet {

    public int ret;
    public int total;
    public List<Ldcompany> ldcompanyList;

    public List<Ldcompany> getLdcompanyList() {
        if (ldcompanyList == null) {
            ldcompanyList = new ArrayList<>();
        }
        return ldcompanyList;
    }

    public void setLdcompanyList(List<Ldcompany> ldcompanyList) {
        this.ldcompanyList = ldcompanyList;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
