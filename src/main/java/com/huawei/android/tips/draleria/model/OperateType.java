/*
 * Two operations, each carrying a lowercase string; CLEAR.getValue() returns "clear".
 */
package com.huawei.android.tips.draleria.model;

/**
 * 操作类型
 */
public enum  OperateType {
    CLEAR("clear"),
    RESET("reset");

    private String mValue;

    OperateType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
