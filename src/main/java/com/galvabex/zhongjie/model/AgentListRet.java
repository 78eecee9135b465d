/*
 * Wraps a list of agents together with a return code and a total count.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理人集合
 */

public class AgentListRet {
    public int ret; //返回值
    public int total; //总条数
    public List<Agent> agentList; //数据

    public List<Agent> getAgentList() {
        // A null list becomes an empty ArrayList kept in the field, so callers can iterate without
        // a null check and items they add stay in this object.
        if (agentList == null) {
            agentList = new ArrayList<>();
        }

        return agentList;
    }

    public int getRet() {
        return ret;
    }

    public int getTotal() {
        return total;
    }

    public void setAgentList(List<Agent> agentList) {
        this.agentList = agentList;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
