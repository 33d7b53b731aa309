/*
 * Holds the int constant 1003 for the reference value type and is never instantiated.
 */
package com.huawei.android.tips.common.router;

/**
 * bundle put 时使用值类型的常量
 */
public class ValuesConst {
    /**
     * 参考类型
     */
    public static final int REFERENCE_TYPE = 1003;

    private ValuesConst() {
    }
}
