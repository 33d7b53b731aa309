/*
 * Stores one banner row, built either column by column or from a network
 * BannersRespBean.BannerBean. The bean constructor copies only the display and link fields. The
 * row key and the language, region and version keys stay null in that case and are left for the
 * setters. BannersDao adds, clears and reads these rows.
 */
package com.huawei.android.tips.common.data.entity;

import com.huawei.android.tips.common.data.bean.BannersRespBean;

/**
 * One banner of the common database, stored per language, region and version.
 */
public class BannerEntity {
    /**
     * Row key; an entity built from a bean, or by the no-argument constructor, has a null key.
     */
    private Long id;
    private String bannerId;
    private String funNum;
    private String title;
    private String position;
    /**
     * This is a primitive int, so a banner built without a bean keeps priority 0.
     */
    private int priority;
    private String targetUrl;
    private String forwardType;
    private String resourceType;
    private String image;
    private String video;
    /**
     * Copied from the bean as a long; with a null bean it stays 0.
     */
    private long updateTime;
    /**
     * The bean constructor never sets this field or the three after it, which mark the language,
     * region and version a row belongs to.
     */
    private String productRegion;
    private String docVersion;
    private String emui;
    private String lang;

    public BannerEntity() {
    }

    /**
     * Takes every column, including the row key and the four version keys.
     */
    public BannerEntity(Long id, String bannerId, String funNum, String title, String position, int priority, String targetUrl, String forwardType, String resourceType, String image, String video, long updateTime, String productRegion, String docVersion, String emui, String lang) {
        this.id = id;
        this.bannerId = bannerId;
        this.funNum = funNum;
        this.title = title;
        this.position = position;
        this.priority = priority;
        this.targetUrl = targetUrl;
        this.forwardType = forwardType;
        this.resourceType = resourceType;
        this.image = image;
        this.video = video;
        this.updateTime = updateTime;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.emui = emui;
        this.lang = lang;
    }

    /**
     * A null bean gives an entity with every field at its default instead of throwing, so a caller
     * can pass an unchecked list item.
     */
    public BannerEntity(BannersRespBean.BannerBean bean) {
        if (bean != null) {
            this.bannerId = bean.getBannerId();
            this.funNum = bean.getFunNum();
            this.title = bean.getTitle();
            this.position = bean.getPosition();
            this.priority = bean.getPriority();
            this.targetUrl = bean.getTargetUrl();
            this.forwardType = bean.getForwardType();
            this.resourceType = bean.getResourceType();
            this.image = bean.getImage();
            this.video = bean.getVideo();
            this.updateTime = bean.getUpdateTime();
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getForwardType() {
        return forwardType;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
