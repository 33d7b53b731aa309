/*
 * Names the three conversion formats that the request and response annotations can select, and
 * each constant keeps a lowercase tag string in a private field.
 */
package com.huawei.android.tips.net;

/**
 * 转换类型，该枚举和RequestType、ResponseType一起使用
 */
public enum ConvertType {
    /**
     * Json转换
     */
    JSON("json"),
    /**
     * XML 转换
     */
    XML("xml"),
    /**
     * 标准类型转换（String/Integer/等）
     */
    SCALARS("scalars");

    private final String value;

    ConvertType(String value) {
        this.value = value;
    }
}
