package com.huawei.android.tips.data.model;

import com.huawei.android.tips.utils.StringUtils;

import org.json.JSONObject;

/**
 * Feature entity: Feature information, including module identifier and module description
 *
 */
public class FeatureEntity extends BaseEntity<FeatureEntity>{
    /**
     * Module identifier
     */
    private String featureId;

    /**
     * Module description
     */
    private String featureDesc;

    /**
     * The ID of the application to which the feature/module is attached
     */
    private String appId;

    /**
     * Weight
     */
    private int weight;

    /**
     * Last update time
     */
    private long lastUpdateTime;

    /**
     * Get the module ID.
     *
     * @return feature id
     */
    public String getFeatureId() {
        return featureId;
    }

    /**
     * Set a new module ID.
     *
     * @param featureId featureId
     */
    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    /**
     * Get the module description
     *
     * @return feature desc
     */
    public String getFeatureDesc() {
        return featureDesc;
    }

    /**
     * Set a new module description
     *
     * @param featureDesc featureDesc
     */
    public void setFeatureDesc(String featureDesc) {
        this.featureDesc = featureDesc;
    }

    /**
     * Get the app ID
     *
     * @return app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Set a new app ID
     *
     * @param appId appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Get the current weight value
     *
     * @return weight
     */
    public int getWeight() {
        return weight;
    }

    /**
     * Set up a new weight.
     *
     * @param weight weight
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Gets the recent update time.
     *
     * @return last update time
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Set a new recent update time.
     *
     * @param lastUpdateTime last update time
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Parse json data.
     *
     * @param obj Json data
     * @return FeatureEntity Feature entity
     */
    public FeatureEntity parseFromJson(JSONObject obj) {
        // A null obj is ignored, and this is returned unchanged. A missing string key becomes an
        // empty string.
        if (obj != null) {
            featureId = obj.optString("featureId");
            featureDesc = obj.optString("featureDesc");
            appId = obj.optString("appId");
            // weight is read as text, so a numeric 10 and a string "10" both reach
            // StringUtils.getIntFromStr as "10".
            String weightStr = obj.optString("weight");
            weight = StringUtils.getIntFromStr(weightStr);
            // optLong yields 0 when the key is missing or not numeric.
            lastUpdateTime = obj.optLong("lastUpdateTime");
        }
        return this;
    }

    /**
     * Check the validity of the feature information.
     *
     * @return is valid
     */
    public boolean isValid() {
        // Only featureId is required. The description, appId, weight and time may be empty or zero
        // and still pass.
        return StringUtils.isNoBlank(featureId);
    }
}
