/*
 * Card entry from the batch response: resource id, title, function number, weight, image URL and
 * product id. deviceType and lang are transient, so Gson's default mapping neither reads nor
 * writes them, and they are set only through setters. @Keep keeps the class and its fields from
 * being removed or renamed by shrinking tools, which the JSON keys depend on.
 */
package com.huawei.android.tips.me.bean;

import androidx.annotation.Keep;

@Keep
public class DeviceCardBean {
    private transient String deviceType;

    private String funNum;

    private transient String lang;

    private String prodId;

    /**
     * A long, so resource ids beyond the int range are kept intact.
     */
    private long resId;

    private String title;

    private String url;

    private int weight;

    public String getDeviceType() {
        return deviceType;
    }

    public String getFunNum() {
        return funNum;
    }

    public String getLang() {
        return lang;
    }

    public String getProdId() {
        return prodId;
    }

    public long getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWeight() {
        return weight;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "DeviceCardBean(resId="
            + this.getResId()
            + ", title="
            + this.getTitle()
            + ", funNum="
            + this.getFunNum()
            + ", weight="
            + this.getWeight()
            + ", url="
            + this.getUrl()
            + ", prodId="
            + this.getProdId()
            + ", deviceType="
            + this.getDeviceType()
            + ", lang="
            + this.getLang()
            + ")";
    }
}
