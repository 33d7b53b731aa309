package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Body of the resource query for several function numbers.
 */
public class ResourceReqBatchBean {
    private List<String> funNum;

    public List<String> getFunNum() {
        return funNum;
    }

    public void setFunNum(List<String> funNum) {
        this.funNum = funNum;
    }
}
