/*
 * A plain data holder for the banners answer: a list of BannerBean entries whose fields are set
 * and read through accessors with no checks, so any field the answer lacks keeps its Java default.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Answer of the banners query: the banners of the asked language, region and version.
 */
public class BannersRespBean {
    /**
     * Stays null until setBanners is called, so callers must check it before iterating.
     */
    private List<BannerBean> banners;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    /**
     * One banner as the answer carries it; no field is validated, so any string may be null and
     * the numbers may be 0.
     */
    public static class BannerBean {
        private String bannerId;
        /**
         * Function number, the same kind of key that cards carry as funNum.
         */
        private String funNum;
        private String title;
        private String position;
        /**
         * Kept as sent; nothing in this bean sorts banners by it.
         */
        private int priority;
        private String targetUrl;
        /**
         * Kept as a string, as sent; this bean does not interpret the forward type or the resource
         * type.
         */
        private String forwardType;
        private String resourceType;
        private String image;
        private String video;
        /**
         * A plain long here, whereas CardBean keeps its publish time as a Date.
         */
        private long updateTime;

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
    }
}
