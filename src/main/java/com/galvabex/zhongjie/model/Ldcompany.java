/*
 * Holds one ldcompany entry as six String fields with value equality. equals and hashCode use the
 * same four fields, ldcompanyid, name, iconurl and searchstr, so ctime and color never affect
 * whether two entries match or how they hash.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class Ldcompany implements Serializable {

    /**
     * Held as a String here, while LaowuJob keeps its ldcompanyid as an int, so matching one
     * against the other needs a conversion.
     */
    public String ldcompanyid;
    public String name;
    public String iconurl;
    public String ctime;
    public String searchstr;
    public String color;

    public String getLdcompanyid() {
        return ldcompanyid;
    }

    public void setLdcompanyid(String ldcompanyid) {
        this.ldcompanyid = ldcompanyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Exact-class check via getClass, then null-safe field comparison with TextUtils.equals, where
     * two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Ldcompany.class != obj.getClass()) {
            return false;
        }
        Ldcompany ldcompany = (Ldcompany) obj;
        return !(!TextUtils.equals(ldcompanyid, ldcompany.ldcompanyid) || !TextUtils.equals(name, ldcompany.name) ||
                !TextUtils.equals(iconurl, ldcompany.iconurl) ||
                !TextUtils.equals(searchstr, ldcompany.searchstr)
                );
    }

    @Override
    public int hashCode() {
        return Objects.hash(ldcompanyid, name, iconurl, searchstr);
    }

    /**
     * ctime is printed though equality ignores it, while color is not printed at all.
     */
    @Override
    public String toString() {
        return "Ldcompany{" +
                "ldcompanyid='" + ldcompanyid + '\'' +
                ", name='" + name + '\'' +
                ", iconurl='" + iconurl + '\'' +
                ", ctime='" + ctime + '\'' +
                ", searchstr='" + searchstr + '\'' +
                '}';
    }
}
