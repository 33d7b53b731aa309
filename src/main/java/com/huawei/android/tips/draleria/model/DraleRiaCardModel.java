/*
 * Holds the data for one card: an id and feature number, an ongoing-state icon and titles, a
 * feature weight, an image URL and titles, and the list of DraleRiaDetailModel items shown under
 * the card. Values go in only through the ten-argument constructor or the setters and come out
 * through the getters, with no validation, defaults or copying. The no-argument constructor leaves
 * every reference null and featureWeight at 0.
 */
package com.huawei.android.tips.draleria.model;

import java.util.List;

/**
 * Hicar分组下的卡片详细信息bean
 */
public class DraleRiaCardModel {
    private String id;
    private String funNum;
    private String ongoingIcon;
    private String ongoingTitle;
    private String ongoingSubTitle;
    /**
     * Plain int weight; nothing in this class sorts cards by it or limits its range.
     */
    private int featureWeight;
    private String featureImageUrl;
    private String featureTitle;
    private String featureSubTitle;
    /**
     * Same element type as DetailPageModel's detailInfoList. The constructor, getter and setter
     * all share this reference rather than copying it.
     */
    private List<DraleRiaDetailModel> detailInfo;

    /**
     * Arguments are stored in the order given. Eight of them are Strings, so swapping two of those
     * still compiles and silently fills the wrong fields.
     */
    public DraleRiaCardModel(String id, String funNum, String ongoingIcon, String ongoingTitle,
        String ongoingSubTitle, int featureWeight, String featureImageUrl, String featureTitle,
        String featureSubTitle, List<DraleRiaDetailModel> detailInfo) {
        this.id = id;
        this.funNum = funNum;
        this.ongoingIcon = ongoingIcon;
        this.ongoingTitle = ongoingTitle;
        this.ongoingSubTitle = ongoingSubTitle;
        this.featureWeight = featureWeight;
        this.featureImageUrl = featureImageUrl;
        this.featureTitle = featureTitle;
        this.featureSubTitle = featureSubTitle;
        this.detailInfo = detailInfo;
    }

    public DraleRiaCardModel() {}

    /**
     * Returns the stored list itself, which is null after the no-argument constructor until
     * setDetailInfo is called.
     */
    public List<DraleRiaDetailModel> getDetailInfo() {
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

    public void setDetailInfo(List<DraleRiaDetailModel> detailInfo) {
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
}
