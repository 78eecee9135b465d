/*
 * Holds the fields read from one identity card plus a mobile number, a photo URL and id, and a
 * source code, as public fields with getters and setters. Two instances count as equal when
 * idcardno and photoid match, whatever their other fields hold, and hashCode uses the same two
 * fields, so equal objects always hash alike. Being Serializable, a whole instance can be passed
 * between components.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 身份证信息
 */

public class IDCardInfo implements Serializable {
    public String idcardno; //身份证号
    public String name; //姓名
    public String mobile; //手机
    public String gender; //性别
    public String nation; //民族
    public String birthday; //生日
    public String address; //地址
    public String issuingorgan; //签发机关
    public String validtime; //有效期限
    public String photourl; //头像URL
    /**
     * Compared by equals and hashed together with idcardno, so the same card number with a
     * different photoid is a different object.
     */
    public int photoid; //头像ID
    public int src; //来源

    public String getIdcardno() {
        return idcardno;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getIssuingorgan() {
        return issuingorgan;
    }

    public String getValidtime() {
        return validtime;
    }

    public String getPhotourl() {
        return photourl;
    }

    public int getPhotoid() {
        return photoid;
    }

    public int getSrc() {
        return src;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIssuingorgan(String issuingorgan) {
        this.issuingorgan = issuingorgan;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setPhotoid(int photoid) {
        this.photoid = photoid;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    @Override
    public String toString() {
        // mobile and photoid are not printed; src is printed inside quotes although it is an int,
        // so for example src=2 appears as src='2'.
        return "IDCardInfo{" +
                "idcardno='" + idcardno + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", nation='" + nation + '\'' +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", issuingorgan='" + issuingorgan + '\'' +
                ", validtime='" + validtime + '\'' +
                ", src='" + src + '\'' +
                ", photourl='" + photourl + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so a subclass instance never equals a plain IDCardInfo.
        if (o == null || IDCardInfo.class != o.getClass()) {
            return false;
        }

        IDCardInfo that = (IDCardInfo) o;

        // Only two fields decide equality: for example two records with the same idcardno and
        // photoid 0 on both are equal even if their names or addresses differ. TextUtils.equals
        // also treats two null card numbers as equal.
        return TextUtils.equals(idcardno, that.idcardno) &&
                photoid == that.photoid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(idcardno, photoid);
    }
}
