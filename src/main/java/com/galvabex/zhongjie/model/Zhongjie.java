package com.galvabex.zhongjie.model;

import java.io.Serializable;

/**
 * 中介公司
 */
public class Zhongjie implements Serializable {
    public String zhongjieid; //公司ID
    public String name; //公司名称
    public int state; //0 审核中，1 已通过，2 需重新提交
    public String vipdate; //VIP到期日
    public int staffnum; //成员数
    public int maxnum; //成员上限
    public String logophotourl; //Logo URL
    public String staffid; //创建人

    public String getZhongjieid() {
        return zhongjieid;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getVipdate() {
        return vipdate;
    }

    public int getStaffnum() {
        return staffnum;
    }

    public int getMaxnum() {
        return maxnum;
    }

    public String getLogophotourl() {
        return logophotourl;
    }

    public String getStaffid() {
        return staffid;
    }
}
