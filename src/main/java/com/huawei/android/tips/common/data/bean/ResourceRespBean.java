/*
 * Holds one resource entry from the resource query as plain strings: the function number it
 * answers, a title and type, a target link, a CDN link and two archive paths. Every field starts
 * null and stays null until a setter or a deserializer fills it. No getter checks or converts
 * anything, so a reader must handle a missing value itself.
 */
package com.huawei.android.tips.common.data.bean;

/**
 * Answer of the resource query for one function number.
 */
public class ResourceRespBean {
    /**
     * Ties the entry to a requested function number; nothing here checks that it is set.
     */
    private String funNum;
    private String title;
    private String resourceType;
    private String targetUrl;
    private String cdnUrl;
    private String zipPath;
    private String htmlZipPath;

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

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getHtmlZipPath() {
        return htmlZipPath;
    }

    public void setHtmlZipPath(String htmlZipPath) {
        this.htmlZipPath = htmlZipPath;
    }
}
