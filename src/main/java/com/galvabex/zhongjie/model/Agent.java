/*
 * Holds one agent record as public string fields with getters and setters, and can be passed whole
 * between components because it is Serializable. equals compares every field except ctime, using
 * null-tolerant string comparison.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 代理人信息
 */

public class Agent implements Serializable {
    public String agentid; //代理人ID
    public String zhongjieid; //中介ID
    public String name; //代理人姓名
    public String store; //所在店铺
    public String searchstr; //可搜索的字符串
    public String ctime; //创建时间

    public String getAgentid() {
        return agentid;
    }

    public String getZhongjieid() {
        return zhongjieid;
    }

    public String getName() {
        return name;
    }

    public String getStore() {
        return store;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public String getCtime() {
        return ctime;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public void setZhongjieid(String zhongjieid) {
        this.zhongjieid = zhongjieid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    @Override
    public String toString() {
        // searchstr is not printed, so two agents with identical output may still differ in
        // searchstr and compare unequal.
        return "Agent{" +
                "agentid='" + agentid + '\'' +
                ", zhongjieid='" + zhongjieid + '\'' +
                ", name='" + name + '\'' +
                ", store='" + store + '\'' +
                ", ctime='" + ctime + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match rather than instanceof, so a subclass instance never equals a plain
        // Agent.
        if (o == null || Agent.class != o.getClass()) {
            return false;
        }

        Agent agent = (Agent) o;

        // Fields are checked in turn, returning false at the first mismatch; TextUtils.equals
        // treats two nulls as equal, so fields left unset on both sides still match.
        if (!TextUtils.equals(agentid, agent.agentid)) {
            return false;
        }
        if (!TextUtils.equals(zhongjieid, agent.zhongjieid)) {
            return false;
        }
        if (!TextUtils.equals(name, agent.name)) {
            return false;
        }
        if (!TextUtils.equals(store, agent.store)) {
            return false;
        }
        // ctime is not compared, so two records differing only in creation time are equal.
        return TextUtils.equals(searchstr, agent.searchstr);
    }
}
