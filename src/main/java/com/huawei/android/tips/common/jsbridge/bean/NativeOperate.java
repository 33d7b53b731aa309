package com.huawei.android.tips.common.jsbridge.bean;

/**
 * An operation the app asks the page to do on one kind of element.
 */
public class NativeOperate {
    private String operate;
    private String domType;

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getDomType() {
        return domType;
    }

    public void setDomType(String domType) {
        this.domType = domType;
    }
}
