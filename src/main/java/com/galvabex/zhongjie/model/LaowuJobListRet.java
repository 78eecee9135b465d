/*
 * Wraps one LaowuJob list result: ret and total are independent ints with plain accessors, and
 * getLaowuJobList creates and keeps an empty list when none was set, so the getter never returns
 * null.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

public class LaowuJobListRet {

    public int ret;
    public int total;
    public List<LaowuJob> laowuJobList;

    public List<LaowuJob> getLaowuJobList() {
        if (laowuJobList == null) {
            laowuJobList = new ArrayList<>();
        }
        return laowuJobList;
    }

    public void setLaowuJobList(List<LaowuJob> laowuJobList) {
        this.laowuJobList = laowuJobList;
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
