/*
 * Holds what one share sends as four fields, filled either by the four-argument constructor or by
 * the setters. Nothing is checked, so an unset string stays null and shareType stays 0.
 */
package com.huawei.android.tips.common.model;

/**
 * What a share sends: title, link, description and the share target type.
 */
public class ShareModel {
    private String title;
    private String url;
    private String subtitle;
    private int shareType;

    public ShareModel() {
    }

    /**
     * Arguments are stored in the order title, url, subtitle, shareType; swapping the two middle
     * strings would send the description as the link.
     */
    public ShareModel(String title, String url, String subtitle, int shareType) {
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
