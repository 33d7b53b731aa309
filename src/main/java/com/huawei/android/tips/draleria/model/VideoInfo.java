/*
 * Holds a video URL together with the feature number, detail id and update time it is recorded
 * against. Values are stored as passed, and the no-argument constructor leaves the Strings null
 * and updateTime at 0.
 */
package com.huawei.android.tips.draleria.model;

/**
 * 视频信息
 */
public class VideoInfo {
    private String funNum;
    private String videoUrl;
    /**
     * detailId and funNum are Strings, like the same-named fields of the detail and card models;
     * nothing here links them.
     */
    private String detailId;
    private long updateTime;

    public VideoInfo(String funNum, String videoUrl, String detailId, long updateTime) {
        this.funNum = funNum;
        this.videoUrl = videoUrl;
        this.detailId = detailId;
        this.updateTime = updateTime;
    }

    public VideoInfo() {
    }

    public String getDetailId() {
        return detailId;
    }

    public String getFunNum() {
        return funNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
