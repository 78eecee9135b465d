/*
 * Serializable tally for one name: a total plus five counts, one per outcome, each described by
 * the existing field comments. equals compares the name and all six counts. The counters are plain
 * independent ints: nothing here ties totalnum to the others or rejects negative values.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderStat implements Serializable {
    // 名称
    public String name;
    // 总数
    public int totalnum;
    // 未处理
    public int undealnum;
    // 已放弃
    public int giveupnum;
    // 已安排面试
    public int interviewnum;
    // 已成功上岗
    public int successnum;
    // 已上岗失败
    public int failnum;


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact class, so a subclass instance is never equal to this type.
        if (obj == null || OrderStat.class != obj.getClass()) return false;

        OrderStat stat = (OrderStat) obj;
        // Name compares null-safely through TextUtils.equals. Two stats with the same name but,
        // for example, failnum 2 versus 3 are unequal.
        return TextUtils.equals(name, stat.name)
                && totalnum == stat.totalnum
                && undealnum == stat.undealnum
                && giveupnum == stat.giveupnum
                && interviewnum == stat.interviewnum
                && successnum == stat.successnum
                && failnum == stat.failnum;
    }

    public int getFailnum() {
        return failnum;
    }

    public int getGiveupnum() {
        return giveupnum;
    }

    public int getInterviewnum() {
        return interviewnum;
    }

    public String getName() {
        return name;
    }

    public int getSuccessnum() {
        return successnum;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public int getUndealnum() {
        return undealnum;
    }

    public void setFailnum(int failnum) {
        this.failnum = failnum;
    }

    public void setGiveupnum(int giveupnum) {
        this.giveupnum = giveupnum;
    }

    public void setInterviewnum(int interviewnum) {
        this.interviewnum = interviewnum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuccessnum(int successnum) {
        this.successnum = successnum;
    }

    /**
     * The parameter is named total but it writes totalnum, so the getter and setter both work on
     * totalnum.
     */
    public void setTotalnum(int total) {
        this.totalnum = total;
    }

    public void setUndealnum(int undealnum) {
        this.undealnum = undealnum;
    }

    @Override
    public String toString() {
        // Prints totalnum under the label total, so log lines say total=, not totalnum=.
        return "OrderStat{" + "name='" + name + '\'' + ", total=" + totalnum
                + ", undealnum=" + undealnum + ", giveupnum=" + giveupnum
                + ", interviewnum=" + interviewnum + ", successnum="
                + successnum + ", failnum=" + failnum + '}';
    }
}
