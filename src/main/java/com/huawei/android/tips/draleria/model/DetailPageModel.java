/*
 * Holds the data for one detail page: a feature number, a title, a list of DraleRiaDetailModel
 * items and an update time, set through the constructor or the setters. Nothing is checked or
 * copied. The no-argument constructor leaves the references null and updateTime at 0.
 */
package com.huawei.android.tips.draleria.model;

import java.util.List;

/**
 * 详情页数据大类
 */
public class DetailPageModel {
    /**
     * The list reference is kept as given, and getDetailInfoList returns that same list, so edits
     * made through it change this model.
     */
    private List<DraleRiaDetailModel> detailInfoList;
    private String funNum;
    private String featureTitle;
    private long updateTime;

    public DetailPageModel(String funNum, String featureTitle,
        List<DraleRiaDetailModel> detailInfoList, long updateTime) {
        this.funNum = funNum;
        this.featureTitle = featureTitle;
        this.detailInfoList = detailInfoList;
        this.updateTime = updateTime;
    }

    public DetailPageModel() {}

    public List<DraleRiaDetailModel> getDetailInfoList() {
        return detailInfoList;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public String getFunNum() {
        return funNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDetailInfoList(List<DraleRiaDetailModel> detailInfoList) {
        this.detailInfoList = detailInfoList;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
