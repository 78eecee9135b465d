/*
 * Read-only holder of a ret code with channel and job name lists; there are no setters, so values
 * arrive only by assigning the public fields. Both list getters return a stored empty list when
 * the field is null.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchData {
    public int ret;

    public List<String> channelList;
    public List<String> jobList;

    public List<String> getChannelList() {
        if (channelList == null) {
            channelList = new ArrayList<String>();
        }
        return channelList;
    }

    /**
     * Lazily stores an empty list in place of null, so repeated calls return the same instance.
     */
    public List<String> getJobList() {
        if (jobList == null) {
            jobList = new ArrayList<String>();
        }
        return jobList;
    }

    public int getRet() {
        return ret;
    }

}
