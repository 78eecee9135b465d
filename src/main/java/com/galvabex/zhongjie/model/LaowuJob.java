/*
 * Holds one job record with more detail than Job: string identifiers and text, integer ids,
 * category, age bounds and labels, a Company reference, display strings and a list of SearchItem
 * labels. All data sits in public fields mirrored by getters and setters, and the four list
 * getters create and keep an empty list on first read. equals and hashCode agree on the same
 * twenty-seven fields, nineteen Strings, seven ints and suspect. timestr, sourcestr, the lists,
 * companyInfo, districtStr, ageStr and categoryStr are ignored by both, so records differing only
 * there count as the same.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LaowuJob implements Serializable {

    public String jobid;
    public String laowuid;
    /**
     * Int fields default to 0 when never set, so from these fields alone 0 cannot be told apart
     * from a value that was never filled.
     */
    public int companyid;
    public int ldcompanyid;
    public String name;
    public String laowuname;
    public String forminfo;
    public String parseinfo;
    public String baseinfo;
    public String feeinfo;
    public String tags;
    public String type;
    public String day;
    public String ctime;
    public String messagetime;
    public String staffid;
    public String estaffid;
    public String etime;
    public String timestr;
    public String zhongjieid;
    public String searchstr;
    public int joinjobid;
    public List<String> feeList;
    public List<String> memoList;
    /**
     * category, minage, maxage and labels are raw ints compared in equals; categoryStr, ageStr and
     * labelInfoList are separate fields this class never derives from them, so whoever fills one
     * side must fill the other to keep them in step.
     */
    public int category;
    public int minage;
    public int maxage;
    public int labels;
    public String districtcode;
    /**
     * companyInfo takes no part in equals, hashCode or toString, so changing it alters neither
     * equality nor the printed form.
     */
    public Company companyInfo;
    public String districtStr;
    public String ageStr;
    public String categoryStr;
    public List<SearchItem> labelInfoList;
    /**
     * suspect is compared by equals and hashCode but is not printed by toString.
     */
    public boolean suspect;
    /**
     * sourcestr is printed by toString yet ignored by equals and hashCode.
     */
    public String sourcestr;

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getLaowuid() {
        return laowuid;
    }

    public void setLaowuid(String laowuid) {
        this.laowuid = laowuid;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public int getLdcompanyid() {
        return ldcompanyid;
    }

    public void setLdcompanyid(int ldcompanyid) {
        this.ldcompanyid = ldcompanyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLaowuname() {
        return laowuname;
    }

    public void setLaowuname(String laowuname) {
        this.laowuname = laowuname;
    }

    public String getForminfo() {
        return forminfo;
    }

    public void setForminfo(String forminfo) {
        this.forminfo = forminfo;
    }

    public String getParseinfo() {
        return parseinfo;
    }

    public void setParseinfo(String parseinfo) {
        this.parseinfo = parseinfo;
    }

    public String getBaseinfo() {
        return baseinfo;
    }

    public void setBaseinfo(String baseinfo) {
        this.baseinfo = baseinfo;
    }

    public String getFeeinfo() {
        return feeinfo;
    }

    public void setFeeinfo(String feeinfo) {
        this.feeinfo = feeinfo;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMessagetime() {
        return messagetime;
    }

    public void setMessagetime(String messagetime) {
        this.messagetime = messagetime;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getEstaffid() {
        return estaffid;
    }

    public void setEstaffid(String estaffid) {
        this.estaffid = estaffid;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    public String getZhongjieid() {
        return zhongjieid;
    }

    public void setZhongjieid(String zhongjieid) {
        this.zhongjieid = zhongjieid;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    public int getJoinjobid() {
        return joinjobid;
    }

    public void setJoinjobid(int joinjobid) {
        this.joinjobid = joinjobid;
    }

    /**
     * Lazily creates and stores an empty list, so the returned list is the stored one and
     * additions made through it stay in this object.
     */
    public List<String> getFeeList() {
        if (feeList == null) {
            feeList = new ArrayList<>();
        }
        return feeList;
    }

    public void setFeeList(List<String> feeList) {
        this.feeList = feeList;
    }

    public List<String> getMemoList() {
        if (memoList == null) {
            memoList = new ArrayList<>();
        }
        return memoList;
    }

    public void setMemoList(List<String> memoList) {
        this.memoList = memoList;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMinage() {
        return minage;
    }

    public void setMinage(int minage) {
        this.minage = minage;
    }

    public int getMaxage() {
        return maxage;
    }

    public void setMaxage(int maxage) {
        this.maxage = maxage;
    }

    public int getLabels() {
        return labels;
    }

    public void setLabels(int labels) {
        this.labels = labels;
    }

    public String getDistrictcode() {
        return districtcode;
    }

    public void setDistrictcode(String districtcode) {
        this.districtcode = districtcode;
    }

    public Company getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(Company companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getDistrictStr() {
        return districtStr;
    }

    public void setDistrictStr(String districtStr) {
        this.districtStr = districtStr;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public void setCategoryStr(String categoryStr) {
        this.categoryStr = categoryStr;
    }

    /**
     * Same lazy creation as the other list getters; an empty result may mean no list was ever set
     * or an empty list was set, and callers cannot tell which.
     */
    public List<SearchItem> getLabelInfoList() {
        if (labelInfoList == null) {
            labelInfoList = new ArrayList<>();
        }
        return labelInfoList;
    }

    public void setLabelInfoList(List<SearchItem> labelInfoList) {
        this.labelInfoList = labelInfoList;
    }

    public boolean isSuspect() {
        return suspect;
    }

    public void setSuspect(boolean suspect) {
        this.suspect = suspect;
    }

    public String getSourcestr() {
        return sourcestr;
    }

    public void setSourcestr(String sourcestr) {
        this.sourcestr = sourcestr;
    }

    /**
     * Uses getClass, so a subclass instance never equals a LaowuJob even when every compared field
     * matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LaowuJob.class != obj.getClass()) {
            return false;
        }
        LaowuJob job = (LaowuJob) obj;
        // Strings go through TextUtils.equals, which is null-safe and treats two nulls as equal,
        // and the rest through !=; the OR chain stops at the first mismatch, so two records alike
        // in every string but with minage 18 and 20 return false once minage is reached.
        return !(!TextUtils.equals(jobid, job.jobid) ||
                !TextUtils.equals(laowuid, job.laowuid) ||
                !TextUtils.equals(zhongjieid, job.zhongjieid) ||
                !TextUtils.equals(laowuname, job.laowuname) ||
                !TextUtils.equals(name, job.name) ||
                !TextUtils.equals(type, job.type) ||
                !TextUtils.equals(forminfo, job.forminfo) ||
                !TextUtils.equals(parseinfo, job.parseinfo) ||
                !TextUtils.equals(baseinfo, job.baseinfo) ||
                !TextUtils.equals(feeinfo, job.feeinfo) ||
                !TextUtils.equals(tags, job.tags) ||
                !TextUtils.equals(staffid, job.staffid) ||
                !TextUtils.equals(day, job.day) ||
                !TextUtils.equals(ctime, job.ctime) ||
                !TextUtils.equals(etime, job.etime) ||
                !TextUtils.equals(messagetime, job.messagetime) ||
                !TextUtils.equals(estaffid, job.estaffid) ||
                !TextUtils.equals(searchstr, job.searchstr) ||
                !TextUtils.equals(districtcode, job.districtcode) ||
                joinjobid != job.joinjobid ||
                companyid != job.companyid ||
                ldcompanyid != job.ldcompanyid ||
                minage != job.minage ||
                maxage != job.maxage ||
                labels != job.labels ||
                category != job.category ||
                suspect != job.suspect
                );
    }

    /**
     * Objects.hash boxes the ints and the boolean into its varargs array; it must list exactly the
     * fields equals compares, or equal objects could land in different HashMap buckets.
     */
    @Override
    public int hashCode() {
        return Objects.hash(jobid, laowuid, zhongjieid, laowuname, name, type, forminfo, parseinfo, baseinfo, feeinfo, tags,
                staffid, day, ctime, etime, messagetime, estaffid, searchstr, districtcode, joinjobid, companyid,
                ldcompanyid, minage, maxage, labels, category, suspect);
    }

    /**
     * Reads the list fields directly rather than through the getters, so a list never read or set
     * prints as null and calling toString creates none; companyid and ldcompanyid are printed in
     * quotes though they are ints, and districtcode, suspect and companyInfo are not printed.
     */
    @Override
    public String toString() {
        return "LaowuJob{" +
                "jobid='" + jobid + '\'' +
                ", laowuid='" + laowuid + '\'' +
                ", zhongjieid='" + zhongjieid + '\'' +
                ", companyid='" + companyid + '\'' +
                ", ldcompanyid='" + ldcompanyid + '\'' +
                ", name='" + name + '\'' +
                ", laowuname='" + laowuname + '\'' +
                ", forminfo='" + forminfo + '\'' +
                ", parseinfo='" + parseinfo + '\'' +
                ", baseinfo='" + baseinfo + '\'' +
                ", feeinfo='" + feeinfo + '\'' +
                ", tags='" + tags + '\'' +
                ", type='" + type + '\'' +
                ", day='" + day + '\'' +
                ", ctime='" + ctime + '\'' +
                ", messagetime='" + messagetime + '\'' +
                ", staffid='" + staffid + '\'' +
                ", estaffid='" + estaffid + '\'' +
                ", etime='" + etime + '\'' +
                ", timestr='" + timestr + '\'' +
                ", searchstr='" + searchstr + '\'' +
                ", sourcestr='" + sourcestr + '\'' +
                ", joinjobid=" + joinjobid +
                ", feeList=" + feeList +
                ", memoList=" + memoList +
                ", category=" + category +
                ", labels=" + labels +
                ", minage=" + minage +
                ", maxage=" + maxage +
                ", districtStr='" + districtStr + '\'' +
                ", ageStr='" + ageStr + '\'' +
                ", categoryStr='" + categoryStr + '\'' +
                ", labelInfoList=" + labelInfoList +
                '}';
    }
}
