/*
 * Plain data holders for a parsed tips response: the response carries a list of groups, each group
 * carries a list of cards, and each card carries a list of detail entries. The classes only store
 * and return values. They do no checks, copying or defaulting, apart from the card's
 * ongoingWeight. Any field that is never set stays null, or 0 for ints. Lists are kept as the same
 * reference that was passed in, so a caller that changes a returned list changes the bean's
 * contents.
 */
package com.huawei.android.tips.draleria.net.bean;

import java.util.List;

/**
 * 响应bean类
 *
 */

public class DraleRiaTipsRespBean {

    /**
     * Null until setGroups is called. Code that walks the response must handle both a null list
     * and an empty one.
     */
    private List<DraleRiaGroupBean> groups;

    /**
     * Kept as a raw string. No date parsing or format check happens here.
     */
    private String updateTime;

    private String assemblyId;

    public String getAssemblyId() {
        return assemblyId;
    }

    public List<DraleRiaGroupBean> getGroups() {
        return groups;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAssemblyId(String assemblyId) {
        this.assemblyId = assemblyId;
    }

    public void setGroups(List<DraleRiaGroupBean> groups) {
        this.groups = groups;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * One group of cards in the response. weight and cardTotal are plain ints, and nothing in this
     * class relates them to the cards list.
     */
    public static class DraleRiaGroupBean {
        private String id;

        private String groupName;

        private String groupIcon;

        private String groupNum;

        /**
         * Defaults to 0 when the response sets no weight, so an unset weight cannot be told apart
         * from a real 0.
         */
        private int weight;

        private String showType;

        /**
         * Stored separately from cards. Nothing keeps it equal to cards.size(), so the two values
         * can disagree.
         */
        private int cardTotal;

        private List<DraleRiaCardBean> cards;

        public int getCardTotal() {
            return cardTotal;
        }

        /**
         * Returns the stored list itself, which may be null, not a copy.
         */
        public List<DraleRiaCardBean> getCards() {
            return cards;
        }

        public String getGroupIcon() {
            return groupIcon;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupNum() {
            return groupNum;
        }

        public String getId() {
            return id;
        }

        public String getShowType() {
            return showType;
        }

        public int getWeight() {
            return weight;
        }

        public void setCardTotal(int cardTotal) {
            this.cardTotal = cardTotal;
        }

        public void setCards(List<DraleRiaCardBean> cards) {
            this.cards = cards;
        }

        public void setGroupIcon(String groupIcon) {
            this.groupIcon = groupIcon;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupNum(String groupNum) {
            this.groupNum = groupNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }


    }

    /**
     * One card. It holds two sets of display fields: the feature fields, and the ongoing fields
     * used for the card's ongoing form.
     */
    public static class DraleRiaCardBean {
        private String id;

        private String featureTitle;

        private String featureSubTitle;

        private String featureImageUrl;

        private int featureWeight;

        /**
         * Among the ongoing fields, only ongoingWeight has a non-zero default. It starts at -1, so
         * a card whose ongoing weight is never set stays distinct from one explicitly set to 0.
         */
        private String ongoingTitle;

        private String ongoingSubTitle;

        private String ongoingIcon;

        // 默认给-1
        private int ongoingWeight = -1;

        /**
         * String key for the card. The service code looks cards up and counts their pushes by
         * funNum.
         */
        private String funNum;

        private List<DraleRiaDetailBean> detailInfo;

        public List<DraleRiaDetailBean> getDetailInfo() {
            return detailInfo;
        }

        public String getFeatureImageUrl() {
            return featureImageUrl;
        }

        public String getFeatureSubTitle() {
            return featureSubTitle;
        }

        public String getFeatureTitle() {
            return featureTitle;
        }

        public int getFeatureWeight() {
            return featureWeight;
        }

        public String getFunNum() {
            return funNum;
        }

        public String getId() {
            return id;
        }

        public String getOngoingIcon() {
            return ongoingIcon;
        }

        public String getOngoingSubTitle() {
            return ongoingSubTitle;
        }

        public String getOngoingTitle() {
            return ongoingTitle;
        }

        public int getOngoingWeight() {
            return ongoingWeight;
        }

        public void setDetailInfo(List<DraleRiaDetailBean> detailInfo) {
            this.detailInfo = detailInfo;
        }

        public void setFeatureImageUrl(String featureImageUrl) {
            this.featureImageUrl = featureImageUrl;
        }

        public void setFeatureSubTitle(String featureSubTitle) {
            this.featureSubTitle = featureSubTitle;
        }

        public void setFeatureTitle(String featureTitle) {
            this.featureTitle = featureTitle;
        }

        public void setFeatureWeight(int featureWeight) {
            this.featureWeight = featureWeight;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOngoingIcon(String ongoingIcon) {
            this.ongoingIcon = ongoingIcon;
        }

        public void setOngoingSubTitle(String ongoingSubTitle) {
            this.ongoingSubTitle = ongoingSubTitle;
        }

        public void setOngoingTitle(String ongoingTitle) {
            this.ongoingTitle = ongoingTitle;
        }

        public void setOngoingWeight(int ongoingWeight) {
            this.ongoingWeight = ongoingWeight;
        }
    }

    /**
     * One detail entry of a card. detailPriority is kept as a String, so any ordering by it needs
     * parsing by the caller.
     */
    public static class DraleRiaDetailBean {

        private String detailId;

        private String detailTitle;

        /**
         * A list of description strings rather than one text. It stays null until set.
         */
        private List<String> detailDescription;

        private String detailResourceUrl;

        /**
         * Held as a plain string. No Intent is built or checked here.
         */
        private String forwardIntent;

        private String detailPriority;

        public List<String> getDetailDescription() {
            return detailDescription;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getDetailPriority() {
            return detailPriority;
        }

        public String getDetailResourceUrl() {
            return detailResourceUrl;
        }

        public String getDetailTitle() {
            return detailTitle;
        }

        public String getForwardIntent() {
            return forwardIntent;
        }

        public void setDetailDescription(List<String> detailDescription) {
            this.detailDescription = detailDescription;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setDetailPriority(String detailPriority) {
            this.detailPriority = detailPriority;
        }

        public void setDetailResourceUrl(String detailResourceUrl) {
            this.detailResourceUrl = detailResourceUrl;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public void setForwardIntent(String forwardIntent) {
            this.forwardIntent = forwardIntent;
        }

    }



}
