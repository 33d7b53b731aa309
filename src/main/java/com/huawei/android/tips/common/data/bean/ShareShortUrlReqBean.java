/*
 * Carries the one long link sent to the short-link query; it stays null until set.
 */
package com.huawei.android.tips.common.data.bean;

/**
 * Body of the short-link query.
 */
public class ShareShortUrlReqBean {
    private String longUrl;

    public String getLongUrl() {
        return longUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }
}
