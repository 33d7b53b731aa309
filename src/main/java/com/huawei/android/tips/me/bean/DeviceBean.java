/*
 * Device entry from the batch response: type, display name, image and more-info URLs, product id,
 * priority, resource count and last resource update time. fromType and lang are transient, so
 * Gson's default field mapping skips them and they are set only through their setters. @Keep stops
 * shrinking tools from removing or renaming the class, which keeps field names matching the JSON
 * keys. toString lists every field, transient ones included.
 */
package com.huawei.android.tips.me.bean;

import androidx.annotation.Keep;

import com.huawei.android.tips.me.db.DeviceFromType;

import java.util.Date;

@Keep
public class DeviceBean {
    private String deviceType;

    private String deviceTypeName;

    /**
     * Holds where the device came from, as a DeviceFromType value.
     */
    private transient DeviceFromType fromType;

    private transient String lang;

    private String moreUrl;

    /**
     * A primitive int, so it stays 0 when absent from the JSON; the same holds for resourceCount.
     */
    private int priority;

    private String prodId;

    private int resourceCount;

    private Date resourceUpdateTime;

    private String url;

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public DeviceFromType getFromType() {
        return fromType;
    }

    public String getLang() {
        return lang;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public int getPriority() {
        return priority;
    }

    public String getProdId() {
        return prodId;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public Date getResourceUpdateTime() {
        return resourceUpdateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setFromType(DeviceFromType fromType) {
        this.fromType = fromType;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public void setResourceUpdateTime(Date resourceUpdateTime) {
        this.resourceUpdateTime = resourceUpdateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DeviceBean(prodId="
            + this.getProdId()
            + ", deviceType="
            + this.getDeviceType()
            + ", deviceTypeName="
            + this.getDeviceTypeName()
            + ", url="
            + this.getUrl()
            + ", moreUrl="
            + this.getMoreUrl()
            + ", lang="
            + this.getLang()
            + ", fromType="
            + this.getFromType()
            + ", resourceUpdateTime="
            + this.getResourceUpdateTime()
            + ", resourceCount="
            + this.getResourceCount()
            + ", priority="
            + this.getPriority()
            + ")";
    }
}
