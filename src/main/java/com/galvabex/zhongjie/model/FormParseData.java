/*
 * Holds one parsed form as its info string and name, with an optional date; the constructor sets
 * only forminfo and name, so date stays null until setDate is called.
 */
package com.galvabex.zhongjie.model;

import java.io.Serializable;

/**
 * 解析后的表单数据
 */

public class FormParseData implements Serializable {
    public String forminfo; //表单信息
    public String name; //表单名称
    public String date; //日期

    public FormParseData(String forminfo, String name) {
        this.forminfo = forminfo;
        this.name = name;
    }

    public String getForminfo() {
        return forminfo;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public void setForminfo(String forminfo) {
        this.forminfo = forminfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
