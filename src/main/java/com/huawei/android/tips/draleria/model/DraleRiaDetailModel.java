/*
 * Holds one item of a detail page: a priority, a title, description lines, a resource URL, a
 * forward intent string, an id and an update time. It is the element type of the lists inside
 * DetailPageModel and DraleRiaCardModel. Like them, it stores every value as passed, with no
 * checks or copies.
 */
package com.huawei.android.tips.draleria.model;

import java.util.List;

/**
 * 详情页下具体子项内容
 */
public class DraleRiaDetailModel {
    /**
     * Held as a String, not a number. Comparing two values as Strings orders them by text, so "10"
     * comes before "9".
     */
    private String detailPriority;
    private String detailTitle;
    /**
     * The description is a List of Strings, kept by reference. The no-argument constructor leaves
     * it null, not empty.
     */
    private List<String> detailDescription;
    private String detailResourceUrl;
    /**
     * Stored as a plain String; nothing here parses it into an Intent.
     */
    private String forwardIntent;
    private String detailId;
    private long updateTime;

    public DraleRiaDetailModel(String detailPriority, String detailTitle, List<String> detailDescription,
        String detailResourceUrl, String forwardIntent, String detailId, long updateTime) {
        this.detailPriority = detailPriority;
        this.detailTitle = detailTitle;
        this.detailDescription = detailDescription;
        this.detailResourceUrl = detailResourceUrl;
        this.forwardIntent = forwardIntent;
        this.detailId = detailId;
        this.updateTime = updateTime;
    }

    public DraleRiaDetailModel() {}

    public List<String> getDetailDescription() {
        return detailDescription;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getDetailPriority() {
        return detailPriority;
    }

    public String getDetailResourceUrl() {
        return detailResourceUrl;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public String getForwardIntent() {
        return forwardIntent;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDetailDescription(List<String> detailDescription) {
        this.detailDescription = detailDescription;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDetailPriority(String detailPriority) {
        this.detailPriority = detailPriority;
    }

    public void setDetailResourceUrl(String detailResourceUrl) {
        this.detailResourceUrl = detailResourceUrl;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public void setForwardIntent(String forwardIntent) {
        this.forwardIntent = forwardIntent;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
