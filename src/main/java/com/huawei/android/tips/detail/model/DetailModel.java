/*
 * Mutable holder for a detail page's card number, title, CDN address and resource type; all four
 * start null and are set one by one, with no checks linking them.
 */
package com.huawei.android.tips.detail.model;

/**
 * 详情页数据
 */
public class DetailModel {
    private String funNum;

    private String title;

    /**
     * Stored as given; nothing here checks that it is a valid URL.
     */
    private String cdnUrl;

    private String resourceType;

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
