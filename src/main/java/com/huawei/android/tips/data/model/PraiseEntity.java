package com.huawei.android.tips.data.model;

import com.huawei.android.tips.utils.StringUtils;

/**
 * A "like" given to a feature's tip in one app version, stored in the praise table.
 */
public class PraiseEntity extends BaseEntity<PraiseEntity> {
    private String featureId;
    private String appId;
    private int appVersion;
    private long praisedTime;

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public long getPraisedTime() {
        return praisedTime;
    }

    public void setPraisedTime(long praisedTime) {
        this.praisedTime = praisedTime;
    }

    /**
     * A praise row needs the feature and the app it was given in.
     */
    public boolean isValid() {
        return StringUtils.isNoBlank(featureId) && StringUtils.isNoBlank(appId);
    }
}
