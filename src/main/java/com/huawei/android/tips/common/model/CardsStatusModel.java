package com.huawei.android.tips.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one group or device and whether their load has to be retried.
 */
public class CardsStatusModel {
    private String prodId;
    private CardGroupModel grpModel;

    private List<CardModel> cards = new ArrayList<>();
    private boolean needRetry;
    private boolean grpExist;

    public CardsStatusModel() {
        this.needRetry = true;
    }

    /**
     * Nothing stored for this product yet: a reload is needed, and the group only carries the
     * product id as its group number (isGrpExist stays false until a real group is set).
     */
    public CardsStatusModel(String prodId) {
        this.prodId = prodId;
        this.needRetry = true;
        CardGroupModel group = new CardGroupModel();
        group.setGroupNum(prodId);
        this.grpModel = group;
    }

    public List<CardModel> getCards() {
        return cards;
    }

    public void setCards(List<CardModel> cards) {
        this.cards = cards == null ? new ArrayList<>() : cards;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public boolean isGrpExist() {
        return grpExist;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public CardGroupModel getGrpModel() {
        return grpModel;
    }

    public void setGrpModel(CardGroupModel grpModel) {
        this.grpModel = grpModel;
        this.grpExist = grpModel != null;
    }
}
