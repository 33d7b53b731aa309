/*
 * Holds the resource-type mapping answer as a list of entries. Each entry pairs a range of
 * function numbers with a name, code, category, target screen and a pattern string. Every value is
 * kept exactly as received, and a missing list stays null. Range checks and pattern matching
 * happen outside these holders.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Answer of the resource-type mapping query: ranges of function numbers and the screen each opens.
 */
public class ResourceTypeRespBean {
    private List<ResTypeBean> resType;

    public List<ResTypeBean> getResType() {
        return resType;
    }

    public void setResType(List<ResTypeBean> resType) {
        this.resType = resType;
    }

    /**
     * One mapping entry; all seven of its fields are strings and are never validated here.
     */
    public static class ResTypeBean {
        private String resourceName;
        private String resourceCode;
        private String resourceCategory;
        private String targetActivity;
        /**
         * The bounds are strings, not numbers, so a non-numeric bound is not caught here. A reader
         * that compares a function number against them has to parse both sides first.
         */
        private String minNum;
        private String maxNum;
        /**
         * Stored as a plain string and never compiled here, so a malformed pattern only fails
         * where it is used.
         */
        private String subValRegex;

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getResourceCode() {
            return resourceCode;
        }

        public void setResourceCode(String resourceCode) {
            this.resourceCode = resourceCode;
        }

        public String getResourceCategory() {
            return resourceCategory;
        }

        public void setResourceCategory(String resourceCategory) {
            this.resourceCategory = resourceCategory;
        }

        public String getTargetActivity() {
            return targetActivity;
        }

        public void setTargetActivity(String targetActivity) {
            this.targetActivity = targetActivity;
        }

        public String getMinNum() {
            return minNum;
        }

        public void setMinNum(String minNum) {
            this.minNum = minNum;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(String maxNum) {
            this.maxNum = maxNum;
        }

        public String getSubValRegex() {
            return subValRegex;
        }

        public void setSubValRegex(String subValRegex) {
            this.subValRegex = subValRegex;
        }
    }
}
