package com.huawei.android.tips.serive;

/**
 * Single-method callback for common code to query the overseas check.
 */
public interface IMethodToCommon {
    /**
     * <br>
     * <b>功能简述:</b> 判断是否海外版本
     * <br>
     */
    boolean isOversea();
}
