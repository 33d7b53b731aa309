/*
 * Holds one banner's display and navigation data, copied field by field from a BannerEntity. Some
 * fields are also returned under a second name: getDescription gives the title, getImageUrl the
 * image, getLoadLink the target URL and getAttachId the resource type.
 */
package com.huawei.android.tips.home.model;

import com.huawei.android.tips.common.data.entity.BannerEntity;

public class BannerModel {
    private String bannerId;
    private String funNum;
    private String title;
    private String position;
    private int priority;
    private String targetUrl;
    private String forwardType;
    private String resourceType;
    private String image;
    private String video;
    /**
     * Filled from the entity's update time.
     */
    private long publishTime;

    /**
     * Leaves every field null or zero.
     */
    public BannerModel() {
    }

    public BannerModel(BannerEntity bannerPropertyEntity) {
        // A null entity gives the same empty model as the no-argument constructor.
        if (bannerPropertyEntity == null) {
            return;
        }
        this.bannerId = bannerPropertyEntity.getBannerId();
        this.funNum = bannerPropertyEntity.getFunNum();
        this.title = bannerPropertyEntity.getTitle();
        this.position = bannerPropertyEntity.getPosition();
        this.priority = bannerPropertyEntity.getPriority();
        this.targetUrl = bannerPropertyEntity.getTargetUrl();
        this.forwardType = bannerPropertyEntity.getForwardType();
        this.resourceType = bannerPropertyEntity.getResourceType();
        this.image = bannerPropertyEntity.getImage();
        this.video = bannerPropertyEntity.getVideo();
        this.publishTime = bannerPropertyEntity.getUpdateTime();
    }

    public String getBannerId() {
        return this.bannerId;
    }

    /**
     * The title describes the banner to accessibility services.
     */
    public String getDescription() {
        return this.title;
    }

    public String getImageUrl() {
        return this.image;
    }

    public String getLoadLink() {
        return this.targetUrl;
    }

    /**
     * The resource type tells which UG image (small or large) a banner carries.
     */
    public String getAttachId() {
        return this.resourceType;
    }

    public String getForwardType() {
        return this.forwardType;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public String getImage() {
        return this.image;
    }

    public String getPosition() {
        return this.position;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideo() {
        return this.video;
    }

    /**
     * priority has no getter and is read only here.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BannerModel(bannerId=");
        sb.append(this.bannerId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", funNum=");
        sb.append(this.funNum);
        sb.append(", priority=");
        sb.append(this.priority);
        sb.append(", targetUrl=");
        sb.append(this.targetUrl);
        sb.append(", forwardType=");
        sb.append(this.forwardType);
        sb.append(", resourceType=");
        sb.append(this.resourceType);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(", video=");
        sb.append(this.video);
        sb.append(", position=");
        sb.append(this.position);
        sb.append(", publishTime=");
        sb.append(this.publishTime);
        sb.append(")");
        return sb.toString();
    }
}
