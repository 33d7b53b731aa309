/*
 * Carries one device identifier for the resource-type mapping query; the no-argument constructor
 * leaves it null, and the other sets it directly.
 */
package com.huawei.android.tips.common.data.bean;

/**
 * Body of the resource-type mapping query.
 */
public class ResourceTypeReqBean {
    private String deviceId;

    public ResourceTypeReqBean() {
    }

    public ResourceTypeReqBean(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
