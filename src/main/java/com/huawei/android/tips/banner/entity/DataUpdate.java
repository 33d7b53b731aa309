/*
 * Holds update-time strings for banner data and other data, and prints all three in its text form;
 * only the banner time has both a setter and a getter here.
 */
package com.huawei.android.tips.banner.entity;

public class DataUpdate {
    /**
     * banner data update time
     */
    private String bannerTime;

    /**
     * other data update time
     */
    private String otherTime;

    /**
     * banner in data update time
     */
    private String bannerInTime;

    public String getBannerTime() {
        return bannerTime;
    }

    public void setBannerTime(String bannerTime) {
        this.bannerTime = bannerTime;
    }

    public void setOtherTime(String otherTime) {
        this.otherTime = otherTime;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes.
        return "UpdateDateItem{" + "bannerTime='" + bannerTime + '\'' + ", otherTime='" + otherTime + '\''
                + ", bannerInTime='" + bannerInTime + '\'' + '}';
    }
}
