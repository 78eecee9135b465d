/*
 * Holds one blacklist entry with a count, reason and company, plus a second ID number field kept
 * alongside idcardno. equals and hashCode use the same five fields, idcardno, name, num, reason
 * and company, so equal entries always hash alike and the class works in hash-based sets and maps.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 黑名单
 */

public class Blacklist implements Serializable {
    public String idcardno; //身份证号
    public String name; //姓名
    public int num; //次数
    public String reason; //原因
    public String company; //所属公司
    public String ctime; //时间

    /**
     * Kept apart from idcardno and ignored by equals and hashCode, so two entries that differ only
     * here are treated as the same entry.
     */
    public String realidcardno; //真实的身份证号码

    public String getIdcardno() {
        return idcardno;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getReason() {
        return reason;
    }

    public String getCompany() {
        return company;
    }

    public String getCtime() {
        return ctime;
    }

    public String getRealidcardno() {
        return realidcardno;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setRealidcardno(String realidcardno) {
        this.realidcardno = realidcardno;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || Blacklist.class != o.getClass()) {
            return false;
        }

        Blacklist blacklist = (Blacklist) o;

        if (!TextUtils.equals(idcardno, blacklist.idcardno)) {
            return false;
        }
        if (!TextUtils.equals(name, blacklist.name)) {
            return false;
        }
        if (num != blacklist.num) {
            return false;
        }
        if (!TextUtils.equals(reason, blacklist.reason)) {
            return false;
        }
        // ctime is not compared either, so entries that differ only in time are equal.
        return TextUtils.equals(company, blacklist.company);
    }

    @Override
    public int hashCode() {
        // Built from exactly the fields equals checks; a field added to equals must be added here
        // too, or equal objects could hash differently.
        return Objects.hash(idcardno, name, num, reason, company);
    }
}
