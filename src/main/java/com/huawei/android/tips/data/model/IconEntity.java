package com.huawei.android.tips.data.model;

import com.huawei.android.tips.utils.StringUtils;

import org.json.JSONObject;

/**
 * IconEntity
 *
 */
public class IconEntity extends BaseEntity<IconEntity> {
    /**
     * Category ID
     */
    private String categoryId;

    /**
     * Icon ID
     */
    private String iconId;

    /**
     * IconType
     */
    private String iconType;

    /**
     * Icon URL
     */
    private String iconUrl;

    /**
     * Filled from "lastUpdateTime" with optLong, which gives 0 when the key is missing.
     */
    private long lastUpdateTime;

    /**
     * Gets the category ID.
     *
     * @return category id
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Set the category ID
     *
     * @param categoryId categoryId
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Gets the iconType type.
     *
     * @return iconType
     */
    public String getIconType() {
        return iconType;
    }

    /**
     * Set iconType type.
     *
     * @param iconType iconType info
     */
    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    /**
     * Get the IconID
     *
     * @return icon ID
     */
    public String getIconId() {
        return iconId;
    }

    /**
     * Set IconID
     *
     * @param iconId icon ID
     */
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * Get the IconUrl
     *
     * @return icon Url
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Set IconUrl
     *
     * @param iconUrl icon URL
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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
     * @return IconEntity Icon entity
     */
    public IconEntity parseFromJson(JSONObject obj) {
        // A null obj leaves the entity as it was and returns it. A missing key becomes an empty
        // string for the text fields and 0 for the time.
        if (obj != null) {
            categoryId = obj.optString("categoryId");
            iconType = obj.optString("iconType");
            iconId = obj.optString("iconId");
            iconUrl = obj.optString("iconUrl");
            lastUpdateTime = obj.optLong("lastUpdateTime");
        }
        return this;
    }

    /**
     * Check the validity of the icon information.
     *
     * @return is valid
     */
    public boolean isValid() {
        // iconUrl and lastUpdateTime are not checked, so an icon can pass with an empty URL.
        return StringUtils.isNoBlank(categoryId)
            && StringUtils.isNoBlank(iconId)
            && StringUtils.isNoBlank(iconType);
    }
}
