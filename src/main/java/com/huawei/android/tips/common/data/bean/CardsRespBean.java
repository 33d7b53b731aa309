/*
 * A plain data holder for the card query answer: a list of GroupBean, each with its own list of
 * CardBean. CloudCardsMapper reads getGroups, returns an empty result when the list is null, and
 * maps each group to a GroupCardsResult.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.Date;
import java.util.List;

/**
 * Answer of the card query: the card groups, each with its cards.
 */
public class CardsRespBean {
    /**
     * Stays null until setGroups is called; CloudCardsMapper treats null as no groups.
     */
    private List<GroupBean> groups;

    public List<GroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }

    /**
     * One card group as the answer carries it; no field is validated.
     */
    public static class GroupBean {
        /**
         * Group number, the key that identifies the group.
         */
        private String groupNum;
        /**
         * The total as sent; nothing here checks it against the size of cards.
         */
        private int total;
        private String title;
        private String subTitle;
        /**
         * Weight as sent; this bean does not sort groups or cards by it.
         */
        private int weight;
        private String icon;
        /**
         * May be null when the answer has no cards for the group.
         */
        private List<CardBean> cards;

        public String getGroupNum() {
            return groupNum;
        }

        public void setGroupNum(String groupNum) {
            this.groupNum = groupNum;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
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

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<CardBean> getCards() {
            return cards;
        }

        public void setCards(List<CardBean> cards) {
            this.cards = cards;
        }
    }

    /**
     * One card of a group as the answer carries it; no field is validated.
     */
    public static class CardBean {
        private String cardId;
        private String title;
        /**
         * Function number; on the CardEntity side, NewCardFilter matches cards by it,
         * FunNumCollector gathers it and DeleteCardConsumer clears a card's cached page by it.
         */
        private String funNum;
        private int weight;
        private String appName;
        /**
         * Address and archive paths kept as sent; this bean neither joins nor checks them.
         */
        private String cdnUrl;
        private String zipPath;
        private String htmlZipPath;
        /**
         * A Date that stays null when the answer has no publish time.
         */
        private Date publishTime;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFunNum() {
            return funNum;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public String getZipPath() {
            return zipPath;
        }

        public void setZipPath(String zipPath) {
            this.zipPath = zipPath;
        }

        public String getHtmlZipPath() {
            return htmlZipPath;
        }

        public void setHtmlZipPath(String htmlZipPath) {
            this.htmlZipPath = htmlZipPath;
        }

        public Date getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(Date publishTime) {
            this.publishTime = publishTime;
        }
    }
}
