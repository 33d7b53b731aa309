package com.huawei.android.tips.common.data.bean;

/**
 * Body of the resource query for one function number.
 */
public class ResourceReqBean {
    private String funNum;

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }
}
