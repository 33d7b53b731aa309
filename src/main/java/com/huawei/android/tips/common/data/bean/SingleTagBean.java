/*
 * Pairs an identifier with a value for one comment tag; both are plain strings that start null and
 * are never checked or converted.
 */
package com.huawei.android.tips.common.data.bean;

/**
 * One comment tag.
 */
public class SingleTagBean {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
