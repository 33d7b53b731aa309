package com.huawei.android.tips.data.model;

/**
 * The time entity for updating the banner and other information
 *
 */
public class DataUpdateEntity extends BaseEntity<DataUpdateEntity>{
    /**
     * All eight times are held as strings and start at "0", so a new entity reports "0" rather
     * than null until a setter changes it. The fields come in pairs: Time, InTime, HandleTime and
     * RefreshTime each have one field for the Banner and one for all other content. The setters
     * store any string, including null, without a check.
     */
    private String bannerTime = "0";
    private String otherTime = "0";
    private String bannerInTime = "0";
    private String otherInTime = "0";
    private String bannerHandleTime = "0";
    private String otherHandleTime = "0";
    private String bannerRefreshTime = "0";
    private String otherRefreshTime = "0";

    /**
     * Gets the last update time of the Banner.
     *
     * @return banner time
     */
    public String getBannerTime() {
        return bannerTime;
    }

    /**
     * Set the last update time of the Banner.
     *
     * @param bannerTime bannerTime
     */
    public void setBannerTime(String bannerTime) {
        this.bannerTime = bannerTime;
    }

    /**
     * Gets the last update time of other content (except Banner).
     *
     * @return other time
     */
    public String getOtherTime() {
        return otherTime;
    }

    /**
     * Set the last update time of other content (except Banner).
     *
     * @param otherTime otherTime
     */
    public void setOtherTime(String otherTime) {
        this.otherTime = otherTime;
    }

    /**
     * Get the last update time of the Banner API interface.
     *
     * @return banner in time
     */
    public String getBannerInTime() {
        return bannerInTime;
    }

    /**
     * Set the last update time of the Banner API interface.
     *
     * @param bannerInTime bannerInTime
     */
    public void setBannerInTime(String bannerInTime) {
        this.bannerInTime = bannerInTime;
    }

    /**
     * Get the last update time of other content API interfaces (except Banner).
     *
     * @return other in time
     */
    public String getOtherInTime() {
        return otherInTime;
    }

    /**
     * Set the last update time of other content API interfaces (except Banner).
     *
     * @param otherInTime otherInTime
     */
    public void setOtherInTime(String otherInTime) {
        this.otherInTime = otherInTime;
    }

    /**
     * Get the time the Banner is processed.
     *
     * @return banner handle time
     */
    public String getBannerHandleTime() {
        return bannerHandleTime;
    }

    /**
     * Set the time to process the Banner.
     *
     * @param bannerHandleTime bannerHandleTime
     */
    public void setBannerHandleTime(String bannerHandleTime) {
        this.bannerHandleTime = bannerHandleTime;
    }

    /**
     * Gets the processed time of other content (except Banner).
     *
     * @return other handle time
     */
    public String getOtherHandleTime() {
        return otherHandleTime;
    }

    /**
     * Set the processed time of other content (except Banner).
     *
     * @param otherHandleTime otherHandleTime
     */
    public void setOtherHandleTime(String otherHandleTime) {
        this.otherHandleTime = otherHandleTime;
    }

    /**
     * Get the last refresh time of the Banner component.
     *
     * @return banner refresh time
     */
    public String getBannerRefreshTime() {
        return bannerRefreshTime;
    }

    /**
     * Set the last refresh time of the Banner component.
     *
     * @param bannerRefreshTime bannerRefreshTime
     */
    public void setBannerRefreshTime(String bannerRefreshTime) {
        this.bannerRefreshTime = bannerRefreshTime;
    }

    /**
     * Get the last refresh time of all other components, except Banner.
     *
     * @return other refresh time
     */
    public String getOtherRefreshTime() {
        return otherRefreshTime;
    }

    /**
     * Set the last refresh time of all other components, except Banner.
     *
     * @param otherRefreshTime otherRefreshTime
     */
    public void setOtherRefreshTime(String otherRefreshTime) {
        this.otherRefreshTime = otherRefreshTime;
    }
}
