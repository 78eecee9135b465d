package com.galvabex.zhongjie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 工人集合
 */
public class WorkerListRet {
    public int ret; //返回值
    public int total; //总条数
    public List<Worker> workerList; //数据

    /** Never null. */
    public List<Worker> getWorkerList() {
        if (workerList == null) {
            workerList = new ArrayList<>();
        }
        return workerList;
    }

    public int getTotal() {
        return total;
    }
}
