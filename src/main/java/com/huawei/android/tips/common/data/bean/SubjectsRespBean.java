/*
 * Models the subject query answer as one object: an ordered list of domains, an index into that
 * list for the domain shown first, a total and one page of subject items. Int fields read 0 and
 * lists read null when the answer leaves them out, so code that iterates must handle a null list.
 * The nested types are plain holders with no behaviour.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Answer of the subject query: the subject domains in order, the one shown first, and one page of subjects.
 */
public class SubjectsRespBean {
    /**
     * Nothing ties this total to the size of subjects; the two are set independently.
     */
    private int total;
    /**
     * This is a position within orderedDomains, not a domain code. It is not range-checked, and a
     * missing value reads as 0, the first domain. For example, with three domains, 2 selects the
     * third.
     */
    private int domainShowIndex;
    /**
     * List order is the domain order that domainShowIndex counts in.
     */
    private List<OrderedDomainsBean> orderedDomains;
    private List<SubjectsBean> subjects;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDomainShowIndex() {
        return domainShowIndex;
    }

    public void setDomainShowIndex(int domainShowIndex) {
        this.domainShowIndex = domainShowIndex;
    }

    public List<OrderedDomainsBean> getOrderedDomains() {
        return orderedDomains;
    }

    public void setOrderedDomains(List<OrderedDomainsBean> orderedDomains) {
        this.orderedDomains = orderedDomains;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectsBean> subjects) {
        this.subjects = subjects;
    }

    /**
     * Pairs a domain code, the kind of value SubjectDao.getSubjects takes to pick a domain, with
     * the name that is displayed.
     */
    public static class OrderedDomainsBean {
        private String domainCode;
        private String domainName;

        public String getDomainCode() {
            return domainCode;
        }

        public void setDomainCode(String domainCode) {
            this.domainCode = domainCode;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }
    }

    /**
     * One subject of the page. It names its domain by domainName and domainIcon, not by a domain
     * code.
     */
    public static class SubjectsBean {
        /**
         * This is a primitive long, so a missing id reads as 0 rather than null.
         */
        private long subjectId;
        private String title;
        private String subTitle;
        private String targetUrl;
        private String funNum;
        private String showType;
        private String domainName;
        private String domainIcon;
        /**
         * The counts are primitive ints, so a missing count reads as 0 and cannot be told apart
         * from a real zero.
         */
        private int likeCount;
        private int browseCount;
        /**
         * Image and video are kept as strings exactly as received; nothing here checks that either
         * one is set.
         */
        private String image;
        private String video;

        public long getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(long subjectId) {
            this.subjectId = subjectId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getFunNum() {
            return funNum;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public String getDomainIcon() {
            return domainIcon;
        }

        public void setDomainIcon(String domainIcon) {
            this.domainIcon = domainIcon;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getBrowseCount() {
            return browseCount;
        }

        public void setBrowseCount(int browseCount) {
            this.browseCount = browseCount;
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
    }
}
