package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 工人信息
 */
public class Worker implements Serializable {
    public String idcardno; //身份证号
    public String name; //姓名
    public String mobile; //手机号
    public int photoid; //照片ID
    public String photourl; //照片URL
    public IDCardInfo idcardInfo; //身份证信息

    public String getIdcardno() {
        return idcardno;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getPhotoid() {
        return photoid;
    }

    public String getPhotourl() {
        return photourl;
    }

    public IDCardInfo getIdcardInfo() {
        return idcardInfo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhotoid(int photoid) {
        this.photoid = photoid;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Worker.class != o.getClass()) {
            return false;
        }
        Worker worker = (Worker) o;
        return photoid == worker.photoid && TextUtils.equals(idcardno, worker.idcardno)
                && TextUtils.equals(name, worker.name) && TextUtils.equals(mobile, worker.mobile)
                && TextUtils.equals(photourl, worker.photourl);
    }
}
