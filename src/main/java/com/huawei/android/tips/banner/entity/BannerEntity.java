package com.huawei.android.tips.banner.entity;

import com.huawei.android.tips.banner.BannerInfo;

/**
 * One banner of the older home page, as read from the banner table (BannerTable.xml) and stored in
 * the banner database. Every banner is shown as an image card (item type 1) that opens its page.
 */
public class BannerEntity implements BannerInfo {
    private String bannerId = "";
    private int seq;
    private String title = "";
    private String emui = "";
    private String language = "";
    private String bannerUrl = "";
    private String imageUrl = "";
    private String lastTime = "";

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * The banner table has no function number: the banner's id stands for it.
     */
    @Override
    public String getFunNum() {
        return bannerId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String getUrl() {
        return bannerUrl;
    }

    @Override
    public String getBitmapUrl() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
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
