/*
 * Holds one group: its number, icon, name, a card count, a weight, a show type and the list of
 * DraleRiaCardModel cards in it. This is the top of the group, card and detail nesting that these
 * model classes form. All values are stored as passed, with no validation or copying.
 */
package com.huawei.android.tips.draleria.model;

import java.util.List;

/**
 * hicar分组信息，包含组内卡片列表
 */
public class DraleRiaGroupModel {
    private String groupNum;
    private String groupIcon;
    private String groupName;
    /**
     * cardTotal is set on its own and is never derived from cards, so it can differ from
     * cards.size(). For example, a group built with cardTotal 5 and a two-card list keeps both
     * values.
     */
    private int cardTotal;
    private int weight;
    private String showType;
    private List<DraleRiaCardModel> cards;

    public DraleRiaGroupModel(String groupNum, String groupIcon, String groupName, int cardTotal,
        int weight, String showType, List<DraleRiaCardModel> cards) {
        this.groupNum = groupNum;
        this.groupIcon = groupIcon;
        this.groupName = groupName;
        this.cardTotal = cardTotal;
        this.weight = weight;
        this.showType = showType;
        this.cards = cards;
    }

    /**
     * Leaves cards null and cardTotal and weight at 0.
     */
    public DraleRiaGroupModel() {
    }

    public int getCardTotal() {
        return cardTotal;
    }

    public List<DraleRiaCardModel> getCards() {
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

    public String getShowType() {
        return showType;
    }

    public int getWeight() {
        return weight;
    }

    public void setCardTotal(int cardTotal) {
        this.cardTotal = cardTotal;
    }

    public void setCards(List<DraleRiaCardModel> cards) {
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

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
