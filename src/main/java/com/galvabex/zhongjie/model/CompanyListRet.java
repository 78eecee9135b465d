/*
 * Holds a list of companies together with a return code and a total count.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司集合
 */

public class CompanyListRet {
    public int ret; //返回值
    public int total; //总条数
    public List<Company> companyList; //数据

    public List<Company> getCompanyList() {
        // A null list is replaced by an empty ArrayList stored in the field, so this getter never
        // returns null and items added to the result stay here.
        if (companyList == null) {
            companyList = new ArrayList<>();
        }

        return companyList;
    }

    public int getRet() {
        return ret;
    }

    public int getTotal() {
        return total;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
