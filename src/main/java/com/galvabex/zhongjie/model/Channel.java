/*
 * Holds one channel record: name, memo, tags, type, two contacts with phone numbers, an email and
 * a search string, all as public strings with getters and setters. equals compares eleven fields,
 * leaving out memo and ctime, and hashCode is built from the same eleven, so equal channels always
 * hash alike. toString prints every field except searchstr. Being Serializable, an instance can be
 * passed whole between components.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 渠道信息
 */

public class Channel implements Serializable {
    public String channelid; //渠道ID
    public String zhongjieid; //中介ID
    public String name; //渠道名称
    public String memo; //渠道备注
    public String tags; //渠道标签
    public String type; //渠道类型
    public String contact; //联系人
    public String mobile; //联系人手机
    public String email; //联系人邮箱
    public String finname; //金融联系人
    public String finmobile; //金融联系人手机
    /**
     * Compared by equals and included in the hash, but not printed by toString.
     */
    public String searchstr; //可搜索的字符串
    public String ctime; //创建时间

    public String getChannelid() {
        return channelid;
    }

    public String getZhongjieid() {
        return zhongjieid;
    }

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public String getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getFinname() {
        return finname;
    }

    public String getFinmobile() {
        return finmobile;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public String getCtime() {
        return ctime;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setZhongjieid(String zhongjieid) {
        this.zhongjieid = zhongjieid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFinname(String finname) {
        this.finname = finname;
    }

    public void setFinmobile(String finmobile) {
        this.finmobile = finmobile;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    @Override
    public String toString() {
        // memo is printed here although equals ignores it, so two channels whose printed text
        // differs can still be equal.
        return "Channel{" +
                "channelid='" + channelid + '\'' +
                ", zhongjieid='" + zhongjieid + '\'' +
                ", name='" + name + '\'' +
                ", memo='" + memo + '\'' +
                ", tags='" + tags + '\'' +
                ", type='" + type + '\'' +
                ", contact='" + contact + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", finname='" + finname + '\'' +
                ", finmobile='" + finmobile + '\'' +
                ", ctime='" + ctime + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Class must match exactly; a subclass instance never equals a plain Channel even with the
        // same field values.
        if (o == null || Channel.class != o.getClass()) {
            return false;
        }

        Channel channel = (Channel) o;

        // Fields are checked one at a time and the method returns false at the first mismatch;
        // TextUtils.equals treats two null values as equal, so fields unset on both sides do not
        // break equality.
        if (!TextUtils.equals(channelid, channel.channelid)) {
            return false;
        }
        if (!TextUtils.equals(zhongjieid, channel.zhongjieid)) {
            return false;
        }
        if (!TextUtils.equals(name, channel.name)) {
            return false;
        }
        if (!TextUtils.equals(type, channel.type)) {
            return false;
        }
        if (!TextUtils.equals(tags, channel.tags)) {
            return false;
        }
        if (!TextUtils.equals(contact, channel.contact)) {
            return false;
        }
        if (!TextUtils.equals(email, channel.email)) {
            return false;
        }
        if (!TextUtils.equals(mobile, channel.mobile)) {
            return false;
        }
        if (!TextUtils.equals(finname, channel.finname)) {
            return false;
        }
        if (!TextUtils.equals(finmobile, channel.finmobile)) {
            return false;
        }
        // memo and ctime are never compared, so editing only the memo leaves a channel equal to
        // its earlier copy, and a lookup in a hash-based collection still finds it.
        return TextUtils.equals(searchstr, channel.searchstr);
    }

    @Override
    public int hashCode() {
        // Lists the same fields equals checks, in the same order; keeping the two lists identical
        // preserves the rule that equal channels share a hash code.
        return Objects.hash(channelid, zhongjieid, name, type, tags, contact, email, mobile, finname, finmobile, searchstr);
    }
}
