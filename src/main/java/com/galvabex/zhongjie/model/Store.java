package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 门店信息
 */
public class Store implements Serializable {
    public String storeid; //门店ID
    public String zhongjieid; //中介ID
    public String name; //门店名称
    public String address; //门店地址
    public String searchstr; //可搜索的字符串
    public String ctime; //创建时间

    public String getStoreid() {
        return storeid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Store.class != o.getClass()) {
            return false;
        }
        Store store = (Store) o;
        return TextUtils.equals(storeid, store.storeid) && TextUtils.equals(name, store.name)
                && TextUtils.equals(address, store.address) && TextUtils.equals(searchstr, store.searchstr);
    }
}
