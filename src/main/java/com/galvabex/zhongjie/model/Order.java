/*
 * Holds one order as a mutable, Serializable record of strings, int codes and three boolean flags.
 * Every field is public and also has a getter and setter, so code may read or write either way.
 * equals and hashCode use the same 22 fields, which keeps the two consistent for hash-based
 * collections. recommender, staff, statestr, srcstr and ctimestr are left out of both, so orders
 * that differ only in those fields count as equal. toString prints a fixed subset of fields for
 * logging.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class Order implements Serializable {

    public String name;
    public String idcardno;
    public String mobile;
    public String day;
    public String memo;
    public String recommender;
    public String job;
    public String feedesc;
    public String channel;
    public String agent;
    public String staff;
    /**
     * Not part of equals or hashCode, so changing it never changes whether this order matches
     * another.
     */
    public String statestr;
    public String srcstr;
    public String ctimestr;
    public String feeinfo;
    public String store;

    public String orderid;
    public String ctime;
    public String remindtime;
    public String searchstr;

    /**
     * Compared as a number in equals, and 0 when never set.
     */
    public int staffid;
    public int src;
    public int state;
    public int gender;

    /**
     * The accessor pair is isBlacklist() and setBlacklist(boolean), so bean-style mapping sees a
     * property named blacklist, not isBlacklist.
     */
    public boolean isBlacklist;
    public boolean isWorkerBlacklist;
    public boolean reminded;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses an exact class check instead of instanceof, so a subclass instance never equals an
        // Order and equality stays symmetric.
        if (obj == null || Order.class != obj.getClass()) return false;

        Order order = (Order) obj;
        // TextUtils.equals counts two nulls as equal and null versus non-null as unequal, so two
        // orders whose memo is null on both still match.
        return TextUtils.equals(orderid, order.orderid)
                && TextUtils.equals(idcardno, order.idcardno)
                && TextUtils.equals(name, order.name)
                && TextUtils.equals(mobile, order.mobile)
                && TextUtils.equals(job, order.job)
                && TextUtils.equals(feeinfo, order.feeinfo)
                && TextUtils.equals(feedesc, order.feedesc)
                && TextUtils.equals(channel, order.channel)
                && TextUtils.equals(memo, order.memo)
                && TextUtils.equals(store, order.store)
                && TextUtils.equals(agent, order.agent)
                && staffid == order.staffid
                && state == order.state
                && src == order.src
                && TextUtils.equals(day, order.day)
                && TextUtils.equals(ctime, order.ctime)
                && TextUtils.equals(remindtime, order.remindtime)
                && TextUtils.equals(searchstr, order.searchstr)
                && gender == order.gender
                && isBlacklist == order.isBlacklist
                && isWorkerBlacklist == order.isWorkerBlacklist
                && reminded == order.reminded;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the ints and booleans and accepts null strings; any field added to
        // equals has to be added here too, or equal orders could hash differently.
        return Objects.hash(orderid, idcardno, name, mobile, job, feeinfo, feedesc, channel, memo, store, agent, staffid, state, src,
                day, ctime, remindtime, searchstr, gender, isBlacklist, isWorkerBlacklist, reminded);
    }

    public String getAgent() {
        return agent;
    }

    public String getChannel() {
        return channel;
    }

    public String getCtime() {
        return ctime;
    }

    public String getCtimestr() {
        return ctimestr;
    }

    public String getDay() {
        return day;
    }

    public String getFeedesc() {
        return feedesc;
    }

    public String getFeeinfo() {
        return feeinfo;
    }

    public int getGender() {
        return gender;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public String getJob() {
        return job;
    }

    public String getMemo() {
        return memo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getRecommender() {
        return recommender;
    }

    public String getRemindtime() {
        return remindtime;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public int getSrc() {
        return src;
    }

    public String getSrcstr() {
        return srcstr;
    }

    public String getStaff() {
        return staff;
    }

    public int getStaffid() {
        return staffid;
    }

    public int getState() {
        return state;
    }

    public String getStatestr() {
        return statestr;
    }

    public String getStore() {
        return store;
    }

    public boolean isBlacklist() {
        return isBlacklist;
    }

    public boolean isReminded() {
        return reminded;
    }

    public boolean isWorkerBlacklist() {
        return isWorkerBlacklist;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setBlacklist(boolean blacklist) {
        isBlacklist = blacklist;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setCtimestr(String ctimestr) {
        this.ctimestr = ctimestr;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFeedesc(String feedesc) {
        this.feedesc = feedesc;
    }

    public void setFeeinfo(String feeinfo) {
        this.feeinfo = feeinfo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public void setReminded(boolean reminded) {
        this.reminded = reminded;
    }

    public void setRemindtime(String remindtime) {
        this.remindtime = remindtime;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setSrcstr(String srcstr) {
        this.srcstr = srcstr;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public void setStaffid(int staffid) {
        this.staffid = staffid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatestr(String statestr) {
        this.statestr = statestr;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setWorkerBlacklist(boolean workerBlacklist) {
        isWorkerBlacklist = workerBlacklist;
    }

    @Override
    public String toString() {
        // Only some fields appear here (orderid, ctime and remindtime do not), and the boolean
        // flags are wrapped in quotes like strings.
        return "Order{" + "name='" + name + '\'' + ", idcardno='" + idcardno
                + '\'' + ", mobile='" + mobile + '\'' + ", day='" + day + '\''
                + ", memo='" + memo + '\'' + ", job='" + job + '\''
                + ", feeinfo='" + feeinfo + '\'' + ", channel='" + channel + '\''
                + ", store='" + store + '\'' + ", staff='" + staff + '\''
                + ", statestr='" + statestr + '\'' + ", srcstr='" + srcstr + '\''
                + ", ctimestr='" + ctimestr + '\'' + ", isBlacklist='" + isBlacklist
                + '\'' + ", isWorkerBlacklist='" + isWorkerBlacklist + '\'' + '}';

    }
}
