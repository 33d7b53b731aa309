package com.huawei.android.tips.data.model;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tip category entity
 *
 */
public class CategoryEntity extends BaseEntity<CategoryEntity> {
    /**
     * The language tag to which the tips belong
     */
    private String lang;

    /**
     * The ID of the category to which the Tips belong
     */
    private String categoryId;

    /**
     * Category title and subtitle
     */
    private String categoryTitle;
    private String categorySubTitle;

    /**
     * Weight
     */
    private int weight;

    /**
     * Read with optLong in parseFromJson, so a missing or non-numeric "lastUpdateTime" becomes 0.
     */
    private long lastUpdateTime;

    /**
     * Number of items included in the current Category
     */
    private int tipsCount;

    /**
     * Number of unvisited items included in the current Category
     */
    private int unVisitedCount;

    /**
     * Icon information of the category
     */
    private String iconType;
    /**
     * iconId, iconType and iconUrl are filled by parseFromJson and the setters and written by
     * asString, but no getter returns them.
     */
    private String iconId;
    private String iconUrl;
    /**
     * parseFromJson does not fill this list and asString does not write it. It is set only through
     * setIconEntitylist, and the getter returns the stored reference as is.
     */
    private List<IconEntity> iconEntitylist;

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
     * Gets the category name.
     *
     * @return category name
     */
    public String getCategoryTitle() {
        return categoryTitle;
    }

    /**
     * Set a new category name.
     *
     * @param categoryTitle categoryTitle
     */
    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    /**
     * Gets the category description.
     *
     * @return category subtitle
     */
    public String getCategorySubTitle() {
        return categorySubTitle;
    }

    /**
     * Set a new category description.
     *
     * @param categorySubTitle categorySubTitle
     */
    public void setCategorySubTitle(String categorySubTitle) {
        this.categorySubTitle = categorySubTitle;
    }

    /**
     * Gets the language tag to which the Tips belong.
     *
     * @return Tips Language
     */
    public String getLang() {
        return lang;
    }

    /**
     * Set a new language mark.
     * @param lang Tips Language
     */
    public void setLang(String lang) {
        this.lang = lang;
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
     * Gets the number of Tips included.
     *
     * @return tips count
     */
    public int getTipsCount() {
        return tipsCount;
    }

    /**
     * Set a new number of tips
     *
     * @param tipsCount tips count
     */
    public void setTipsCount(int tipsCount) {
        this.tipsCount = tipsCount;
    }

    /**
     * Gets an unvisited quantity.
     *
     * @return un visited count
     */
    public int getUnVisitedCount() {
        return unVisitedCount;
    }

    /**
     * Set a new unvisited number.
     *
     * @param unVisitedCount un visited count
     */
    public void setUnVisitedCount(int unVisitedCount) {
        this.unVisitedCount = unVisitedCount;
    }

    /**
     * Set a new icon type.
     *
     * @param iconType iconType
     */
    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    /**
     * Set a new icon id.
     *
     * @param iconId iconId
     */
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * Set a new icon URL.
     *
     * @param iconUrl iconUrl
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Gets the list of IconEntity objects
     *
     * @return IconEntity list
     */
    public List<IconEntity> getIconEntitylist() {
        return iconEntitylist;
    }

    /**
     * Set the list of IconEntity objects
     *
     * @param iconEntityList iconEntityList
     */
    public void setIconEntitylist(List<IconEntity> iconEntityList) {
        this.iconEntitylist = iconEntityList;
    }

    /**
     * Parse json data.
     *
     * @param obj Json data
     * @return CategoryEntity Category entity
     */
    public CategoryEntity parseFromJson(JSONObject obj) {
        // A null obj leaves every field unchanged and still returns this, so calls can be chained.
        // A string key missing from obj becomes an empty string through optString, so parsed text
        // fields are never null.
        if (obj != null) {
            categoryId = obj.optString("categoryId");
            categoryTitle = obj.optString("categoryTitle");
            categorySubTitle = obj.optString("categorySubTitle");
            lang = obj.optString("lang");
            // Read as text first, so both 3 and "3" in the JSON reach StringUtils.getIntFromStr as
            // "3". tipsCount and unVisitedCount below follow the same path.
            String weightStr = obj.optString("weight");
            weight = StringUtils.getIntFromStr(weightStr);
            lastUpdateTime = obj.optLong("lastUpdateTime");
            String tipsCountStr = obj.optString("tipsCount");
            tipsCount = StringUtils.getIntFromStr(tipsCountStr);
            String unVisitedCountStr = obj.optString("unVisitedCount");
            unVisitedCount = StringUtils.getIntFromStr(unVisitedCountStr);
            iconId = obj.optString("iconId");
            iconType = obj.optString("iconType");
            iconUrl = obj.optString("iconUrl");
        }
        return this;
    }

    /**
     * Output the category information as a JSON string.
     *
     * @return category info string
     */
    public String asString() {
        // Uses the same keys as parseFromJson, so the output can be parsed back. weight and the
        // counts are written as numbers, and optString turns them back into text on reading. A
        // null field is left out, because put with a null value removes the key.
        try {
            JSONObject obj = new JSONObject();
            obj.put("categoryId", categoryId);
            obj.put("categoryTitle", categoryTitle);
            obj.put("categorySubTitle", categorySubTitle);
            obj.put("lang", lang);
            obj.put("weight", weight);
            obj.put("lastUpdateTime", lastUpdateTime);
            obj.put("tipsCount", tipsCount);
            obj.put("unVisitedCount", unVisitedCount);
            obj.put("iconId", iconId);
            obj.put("iconType", iconType);
            obj.put("iconUrl", iconUrl);
            return obj.toString();
        } catch (JSONException ex) {
            LogUtils.e("CategoryEntity", ex.getMessage());
        }
        // Reached only after a JSONException. The result is then the Object.toString form, not
        // JSON.
        return this.toString();
    }

    /**
     * Check the validity of the category information.
     *
     * @return is valid
     */
    public boolean isValid() {
        // A category needs all four text fields to pass StringUtils.isNoBlank. weight, the counts,
        // the icon fields and lastUpdateTime are not checked.
        return StringUtils.isNoBlank(categoryId)
            && StringUtils.isNoBlank(categoryTitle)
            && StringUtils.isNoBlank(categorySubTitle)
            && StringUtils.isNoBlank(lang);
    }
}
