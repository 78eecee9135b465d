/*
 * Wraps one job list result: ret and total are plain ints set apart from the list and not derived
 * from its size, and getJobList creates and keeps an empty list when none was set, so callers can
 * iterate without a null check.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

public class JobListRet {

    public int ret;
    public int total;
    public List<Job> jobList;

    public List<Job> getJobList() {
        if (jobList == null) {
            jobList = new ArrayList<>();
        }
        return jobList;
    }

    public void setJobList(List<Job> jobList) {
        this.jobList = jobList;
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
