/*
 * Holds one company record: name, address, coordinates kept as strings, area and aoi descriptions
 * with matching lists of boundary points, aliases, icon flags, a color and an icon URL. The three
 * list fields are created lazily by their getters, so reading them never yields null. equals and
 * hashCode use the same thirteen scalar fields, leaving out lat, lng, color, iconurl and all three
 * lists, so two companies whose boundaries differ can still be equal. toString prints the scalar
 * fields but not searchstr or the lists.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 公司信息
 */

public class Company implements Serializable {
    public String companyid; //公司唯一ID
    public String name; //公司名称
    public String address; //公司地址
    /**
     * Latitude and longitude are stored as strings and are not part of equals or hashCode.
     */
    public String lat; //公司纬度
    public String lng; //公司经度
    public String aoi; //公司aoi
    public String area; //所属区域
    public String alias; //别名
    public int icon; //图标
    public int iconflag; //图标标志
    public int logoflag; //Logo标志
    public String code; //代码
    public String district; //所在区县
    public String districtcode; //区县编码
    public String searchstr; //查询条件
    public String color; //颜色
    public String iconurl; //图标URL
    /**
     * Declared as ArrayList rather than List, so setAreaPointList and setAoiPointList accept only
     * ArrayList instances.
     */
    public ArrayList<MyLatLng> areaPointList; //所属区域边界点集合
    public ArrayList<MyLatLng> aoiPointList; //aoi边界点集合
    /**
     * Exists alongside the single alias string; equals compares only alias, not this list.
     */
    public List<String> aliasList; //别名集合

    public String getCompanyid() {
        return companyid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAoi() {
        return aoi;
    }

    public String getArea() {
        return area;
    }

    public String getAlias() {
        return alias;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconflag() {
        return iconflag;
    }

    public int getLogoflag() {
        return logoflag;
    }

    public String getCode() {
        return code;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictcode() {
        return districtcode;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public String getColor() {
        return color;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAoi(String aoi) {
        this.aoi = aoi;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconflag(int iconflag) {
        this.iconflag = iconflag;
    }

    public void setLogoflag(int logoflag) {
        this.logoflag = logoflag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictcode(String districtcode) {
        this.districtcode = districtcode;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public ArrayList<MyLatLng> getAreaPointList() {
        // A null field becomes an empty ArrayList stored back into the field, so points a caller
        // adds to the returned list stay on this company; after setAreaPointList(null) the next
        // call creates a fresh empty list.
        if (areaPointList == null) {
            areaPointList = new ArrayList<>();
        }

        return areaPointList;
    }

    public ArrayList<MyLatLng> getAoiPointList() {
        if (aoiPointList == null) {
            aoiPointList = new ArrayList<>();
        }

        return aoiPointList;
    }

    public List<String> getAliasList() {
        // Same lazy creation as the point lists, so callers can add aliases without a null check.
        if (aliasList == null) {
            aliasList = new ArrayList<>();
        }

        return aliasList;
    }

    public void setAreaPointList(ArrayList<MyLatLng> areaPointList) {
        this.areaPointList = areaPointList;
    }

    public void setAoiPointList(ArrayList<MyLatLng> aoiPointList) {
        this.aoiPointList = aoiPointList;
    }

    public void setAliasList(List<String> aliasList) {
        this.aliasList = aliasList;
    }

    @Override
    public String toString() {
        // The lists and searchstr are omitted, so the output does not grow with the number of
        // boundary points.
        return "Company{" +
                "companyid='" + companyid + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", aoi='" + aoi + '\'' +
                ", area='" + area + '\'' +
                ", alias='" + alias + '\'' +
                ", icon=" + icon +
                ", iconflag=" + iconflag +
                ", logoflag=" + logoflag +
                ", code='" + code + '\'' +
                ", district='" + district + '\'' +
                ", districtcode='" + districtcode + '\'' +
                ", color='" + color + '\'' +
                ", iconurl='" + iconurl + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match; a subclass instance is never equal to a plain Company.
        if (o == null || Company.class != o.getClass()) {
            return false;
        }

        Company company = (Company) o;

        if (!TextUtils.equals(companyid, company.companyid)) {
            return false;
        }
        if (!TextUtils.equals(name, company.name)) {
            return false;
        }
        if (!TextUtils.equals(address, company.address)) {
            return false;
        }
        // The three int fields are compared by value, while string fields use TextUtils.equals,
        // which counts two nulls as equal.
        if (icon != company.icon) {
            return false;
        }
        if (iconflag != company.iconflag) {
            return false;
        }
        if (logoflag != company.logoflag) {
            return false;
        }
        if (!TextUtils.equals(code, company.code)) {
            return false;
        }
        if (!TextUtils.equals(district, company.district)) {
            return false;
        }
        if (!TextUtils.equals(districtcode, company.districtcode)) {
            return false;
        }
        if (!TextUtils.equals(alias, company.alias)) {
            return false;
        }
        if (!TextUtils.equals(aoi, company.aoi)) {
            return false;
        }
        if (!TextUtils.equals(area, company.area)) {
            return false;
        }
        // Returns true only when all thirteen compared fields match; for example two companies
        // with the same id and names but a different iconurl or different boundary points are
        // equal.
        return TextUtils.equals(searchstr, company.searchstr);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the thirteen fields equals compares, with the ints boxed, so equal
        // companies always share a hash code; add any new field to both methods or to neither.
        return Objects.hash(companyid, name, address, icon, iconflag, logoflag, code, district, districtcode, alias, aoi, area, searchstr);
    }
}
