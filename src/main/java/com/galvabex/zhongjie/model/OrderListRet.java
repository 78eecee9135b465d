/*
 * Carries an order list response: a ret code, a total, an Order list and three string lists
 * (channels, staff, jobs). Each list getter replaces a null field with a new empty ArrayList and
 * stores it, so callers can iterate without checking for null, and later calls return that same
 * instance. Setters store the reference they are given, including null, which the next getter call
 * then replaces.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

public class OrderListRet {
    public int ret;
    public int total;

    public List<String> channelList;
    public List<String> staffList;
    public List<Order> orderList;
    public List<String> jobList;

    public List<String> getChannelList() {
        // Lazy default: the first call stores the empty list, so items added to the returned list
        // stay in this object.
        if (channelList == null) {
            channelList = new ArrayList<String>();
        }
        return channelList;
    }

    public List<String> getJobList() {
        if (jobList == null) {
            jobList = new ArrayList<String>();
        }
        return jobList;
    }

    /**
     * Same lazy-empty rule as the other list getters. An empty result reads back as a list of size
     * 0, never null.
     */
    public List<Order> getOrderList() {
        if (orderList == null) {
            orderList = new ArrayList<Order>();
        }
        return orderList;
    }

    public int getRet() {
        return ret;
    }

    public List<String> getStaffList() {
        if (staffList == null) {
            staffList = new ArrayList<String>();
        }
        return staffList;
    }

    public int getTotal() {
        return total;
    }

    public void setChannelList(List<String> channelList) {
        this.channelList = channelList;
    }

    public void setJobList(List<String> jobList) {
        this.jobList = jobList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setStaffList(List<String> staffList) {
        this.staffList = staffList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
