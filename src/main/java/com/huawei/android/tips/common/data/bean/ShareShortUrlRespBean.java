/*
 * Holds the short link returned by the short-link query; it stays null until set or filled.
 */
package com.huawei.android.tips.common.data.bean;

/**
 * Answer of the short-link query.
 */
public class ShareShortUrlRespBean {
    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
