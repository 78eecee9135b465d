/*
 * Holds one job record as public fields mirrored by getters and setters, with value equality over
 * its core text fields. The two String lists are created empty on first read, so callers of
 * getFeeList and getMemoList never see null and can add to the returned list in place. equals and
 * hashCode read the same fourteen String fields. timestr, the two lists, templateInfo, laowujobid
 * and laowuname take no part in either, so two jobs that differ only there compare equal and hash
 * alike.
 */
package com.galvabex.zhongjie.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fields are public as well as wrapped by accessors, so code may write them directly and skip the
 * lazy list creation in the getters; Serializable lets a Job go through Java object serialization
 * as a whole.
 */
public class Job implements Serializable {

    public String jobid;
    public String zhongjieid;
    public String name;
    public String forminfo;
    public String baseinfo;
    public String feeinfo;
    public String tags;
    public String type;
    public String day;
    public String ctime;
    public String staffid;
    public String etime;
    public String estaffid;
    public String timestr;
    public String searchstr;

    /**
     * Read as a field, either list may be null; only the getters below guarantee a non-null list.
     */
    public List<String> feeList;
    public List<String> memoList;
    public Template templateInfo;
    public String laowujobid;
    public String laowuname;

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getZhongjieid() {
        return zhongjieid;
    }

    public void setZhongjieid(String zhongjieid) {
        this.zhongjieid = zhongjieid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getForminfo() {
        return forminfo;
    }

    public void setForminfo(String forminfo) {
        this.forminfo = forminfo;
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

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getEstaffid() {
        return estaffid;
    }

    public void setEstaffid(String estaffid) {
        this.estaffid = estaffid;
    }

    /**
     * Creates and stores an empty list on the first call when none is set, so the result is never
     * null and later calls return that same instance; after setFeeList(null) the next call makes a
     * fresh empty list.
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

    public Template getTemplateInfo() {
        return templateInfo;
    }

    public void setTemplateInfo(Template templateInfo) {
        this.templateInfo = templateInfo;
    }

    public String getSearchstr() {
        return searchstr;
    }

    public void setSearchstr(String searchstr) {
        this.searchstr = searchstr;
    }

    public String getLaowujobid() {
        return laowujobid;
    }

    public void setLaowujobid(String laowujobid) {
        this.laowujobid = laowujobid;
    }

    public String getLaowuname() {
        return laowuname;
    }

    public void setLaowuname(String laowuname) {
        this.laowuname = laowuname;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    /**
     * Only an object of exactly class Job can be equal, because the check uses getClass rather
     * than instanceof, so a subclass instance never equals a Job.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Job.class != obj.getClass()) {
            return false;
        }
        Job job = (Job) obj;
        // TextUtils.equals treats two nulls as equal and a null against a value as unequal; the
        // negated OR chain stops at the first differing field and yields true only when all
        // fourteen match, so two jobs with the same jobid but a different day are unequal.
        return !(!TextUtils.equals(jobid, job.jobid) || !TextUtils.equals(zhongjieid, job.zhongjieid) || !TextUtils.equals(name, job.name) || !TextUtils.equals(type, job.type) || !TextUtils.equals(forminfo, job.forminfo) || !TextUtils.equals(baseinfo, job.baseinfo) || !TextUtils.equals(feeinfo, job.feeinfo) || !TextUtils.equals(tags, job.tags) || !TextUtils.equals(staffid, job.staffid) || !TextUtils.equals(day, job.day) || !TextUtils.equals(ctime, job.ctime) || !TextUtils.equals(etime, job.etime) || !TextUtils.equals(estaffid, job.estaffid) || !TextUtils.equals(searchstr, job.searchstr));
    }

    /**
     * Must cover exactly the fields equals compares: adding a field to one without the other would
     * let equal jobs hash differently and break HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        return Objects.hash(jobid, zhongjieid, name, type, forminfo, baseinfo, feeinfo, tags, staffid, day, ctime, etime, estaffid, searchstr);
    }

    /**
     * Prints a subset of fields: day, timestr, searchstr, the lists, templateInfo, laowujobid and
     * laowuname are left out, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        return "Job{jobid='" + jobid + '\'' + ", zhongjieid='" + zhongjieid + '\'' + ", name='" + name + '\'' + ", forminfo='" + forminfo + '\'' + ", baseinfo='" + baseinfo + '\'' + ", feeinfo='" + feeinfo + '\'' + ", tags='" + tags + '\'' + ", type='" + type + '\'' + ", ctime='" + ctime + '\'' + ", staffid='" + staffid + '\'' + ", etime='" + etime + '\'' + ", estaffid='" + estaffid + '\'' + '}';
    }
}
