/*
 * Carries five SearchItem lists plus ret and total. Each list getter stores an empty ArrayList on
 * first read, so reading never yields null and additions to the returned list persist.
 */
package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

public class JobSearchData {

    /**
     * ret and total have getters but no setters, and the lists have no setters at all, so all of
     * them can only be filled by writing the public fields directly.
     */
    public int ret;
    public int total;
    public List<SearchItem> categoryList;
    public List<SearchItem> labelList;
    public List<SearchItem> ldcompanyList;
    public List<SearchItem> distList;
    public List<SearchItem> problemList;

    public List<SearchItem> getCategoryList() {
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        return categoryList;
    }

    public List<SearchItem> getLabelList() {
        if (labelList == null) {
            labelList = new ArrayList<>();
        }
        return labelList;
    }

    public List<SearchItem> getLdcompanyList() {
        if (ldcompanyList == null) {
            ldcompanyList = new ArrayList<>();
        }
        return ldcompanyList;
    }

    public List<SearchItem> getDistList() {
        if (distList == null) {
            distList = new ArrayList<>();
        }
        return distList;
    }

    public List<SearchItem> getProblemList() {
        if (problemList == null) {
            problemList = new ArrayList<>();
        }
        return problemList;
    }

    public int getRet() {
        return ret;
    }

    public int getTotal() {
        return total;
    }
}
