/*
 * Holds one card group for display, built either empty or from a stored GroupEntity, from which it
 * copies six fields. dataPosition and cards are never filled from the entity, so the caller has to
 * set them. The getters and setters read and write the fields directly, with no checks.
 */
package com.huawei.android.tips.common.model;

import com.huawei.android.tips.common.data.entity.GroupEntity;
import java.util.List;

/**
 * A card group as the screens show it (also handed between pages as a route parameter).
 */
public class CardGroupModel {
    private String groupNum;
    private String title;
    private String subTitle;
    private String icon;
    /**
     * total and newCardNum are stored as given; nothing here keeps newCardNum at or below total,
     * or either of them at zero or above.
     */
    private int total;
    private int newCardNum;
    /**
     * Starts at 0 and changes only through setDataPosition; neither constructor sets it.
     */
    private int dataPosition;
    private List<CardModel> cards;

    public CardGroupModel() {
    }

    /**
     * A null entity returns early and leaves every field at its default (null, or 0 for the
     * numbers), the same as the no-argument constructor.
     */
    public CardGroupModel(GroupEntity entity) {
        if (entity == null) {
            return;
        }
        this.groupNum = entity.getGroupNum();
        this.title = entity.getTitle();
        this.subTitle = entity.getSubTitle();
        this.icon = entity.getIcon();
        this.total = entity.getTotal();
        this.newCardNum = entity.getNewCardNum();
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNewCardNum() {
        return newCardNum;
    }

    public void setNewCardNum(int newCardNum) {
        this.newCardNum = newCardNum;
    }

    public int getDataPosition() {
        return dataPosition;
    }

    public void setDataPosition(int dataPosition) {
        this.dataPosition = dataPosition;
    }

    /**
     * Returns the stored list itself, or null when no list was ever set, so changes made through
     * it show up in this model.
     */
    public List<CardModel> getCards() {
        return cards;
    }

    public void setCards(List<CardModel> cards) {
        this.cards = cards;
    }
}
