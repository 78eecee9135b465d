/*
 * Holds a list of channels together with a return code and a total count.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道集合
 */

public class ChannelListRet {
    public int ret; //返回值
    public int total; //总条数
    public List<Channel> channelList; //数据

    public List<Channel> getChannelList() {
        // A null list is replaced by an empty ArrayList stored in the field, so this getter never
        // returns null and items added to the result stay here.
        if (channelList == null) {
            channelList = new ArrayList<>();
        }

        return channelList;
    }

    public int getRet() {
        return ret;
    }

    public int getTotal() {
        return total;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
