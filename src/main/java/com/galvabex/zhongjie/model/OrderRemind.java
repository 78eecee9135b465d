/*
 * Serializable value object made of six strings and a count, kept in OrderRemindListRet. equals
 * and hashCode both use all seven fields, so objects that compare equal also hash the same.
 * toString leaves out searchstr.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class OrderRemind implements Serializable {
    public String day;
    public String job;
    public String channelfee;
    public String channel;
    public String remindtime;
    public String searchstr;
    public int count;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // An exact class match is required, so subclasses never compare equal to this type.
        if (obj == null || OrderRemind.class != obj.getClass()) return false;

        OrderRemind remind = (OrderRemind) obj;
        // Null strings compare equal to null through TextUtils.equals. For example, two reminders
        // with the same other fields and a null channel on both are equal.
        return TextUtils.equals(day, remind.day)
                && TextUtils.equals(job, remind.job)
                && TextUtils.equals(channelfee, remind.channelfee)
                && TextUtils.equals(channel, remind.channel)
                && count == remind.count
                && TextUtils.equals(remindtime, remind.remindtime)
                && TextUtils.equals(searchstr, remind.searchstr);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals. Order inside Objects.hash does not matter for
        // correctness, but the set of fields must stay in step with equals.
        return Objects.hash(day, job, channelfee, channel, count, remindtime, searchstr);
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelfee() {
        return channelfee;
    }

    public int getCount() {
        return count;
    }

    public String getDay() {
        return day;
    }

    public String getJob() {
        return job;
    }

    public String getRemindtime() {
        return remindtime;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelfee(String channelfee) {
        this.channelfee = channelfee;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setRemindtime(String remindtime) {
        this.remindtime = remindtime;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    @Override
    public String toString() {
        // count is printed inside quotes, like the string fields.
        return "OrderRemind{" + "day='" + day + '\'' + ", job='" + job + '\''
                + ", channelfee='" + channelfee + '\'' + ", channel='" + channel
                + '\'' + ", remindtime='" + remindtime + '\''
                + ", count='" + count + '\'' + '}';
    }
}
