package com.huawei.android.tips.banner.entity;

/**
 * One image of a banner (its kind by imageType), as read from the image table and stored in the
 * banner database.
 */
public class ImageEntity {
    private String imageId = "";
    private String bannerId = "";
    private int imageType;
    private String imageUrl = "";
    private String lastTime = "";

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
