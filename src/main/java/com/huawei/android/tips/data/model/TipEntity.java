package com.huawei.android.tips.data.model;

import com.huawei.android.tips.utils.StringUtils;

import org.json.JSONObject;

/**
 * TipEntity
 *
 */
public class TipEntity extends BaseEntity<TipEntity>{
    /**
     * Tip ID
     */
    private String tipId;

    /**
     * The language tag to which the tips belong
     */
    private String lang;

    /**
     * Category ID
     */
    private String categoryId;

    /**
     * The title of a tip
     */
    private String tipTitle;

    /**
     * URL of the tip
     */
    private String tipUrl;

    /**
     * Search keyword
     */
    private String searchKeyWord;

    /**
     * The short title shown in the tips search results.
     */
    private String searchTitle;

    /**
     * IDP file name
     */
    private String idpFileName;

    /**
     * Time when the data was last updated
     */
    private long lastUpdateTime;

    /**
     * Visited status
     */
    private String isVisited;

    /**
     * Last visit time
     */
    private long visitedTime;

    /**
     * Favorite status
     */
    private String isFavorited;
    /**
     * Last Favorited time
     */
    private long favoritedTime;

    /**
     * Like status
     */
    private String isPraised;

    /**
     * Last like time
     */
    private long praisedTime;

    /**
     * ID of the feature the tip belongs to
     */
    private String featureId;

    /**
     * Weight
     */
    private int weight;

    /**
     * Get the tip ID.
     *
     * @return tip id
     */
    public String getTipId() {
        return tipId;
    }

    /**
     * Set the new Tip ID.
     *
     * @param tipId tipId
     */
    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    /**
     * Gets the title of Tip.
     *
     * @return tip title
     */
    public String getTipTitle() {
        return tipTitle;
    }

    /**
     * Set the new title of Tip.
     *
     * @param tipTitle tipTitle
     */
    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    /**
     * Get the language ID.
     *
     * @return Tips language
     */
    public String getLang() {
        return lang;
    }

    /**
     * Set a new language ID.
     *
     * @param lang lang
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Get feature ID.
     *
     * @return feature id
     */
    public String getFeatureId() {
        return featureId;
    }

    /**
     * Set the new feature ID.
     *
     * @param featureId featureId
     */
    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    /**
     * Get the category ID.
     *
     * @return category id
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Set the category ID.
     *
     * @param categoryId categoryId
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Get the Tip URL.
     *
     * @return tip url
     */
    public String getTipUrl() {
        return tipUrl;
    }

    /**
     * Set a new Tip URL.
     *
     * @param tipUrl tipUrl
     */
    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }

    /**
     * Get the search keyword.
     *
     * @return search key word
     */
    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    /**
     * Set a new search keyword.
     *
     * @param searchKeyWord searchKeyWord
     */
    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    /**
     * Get the search short title.
     *
     * @return search title
     */
    public String getSearchTitle() {
        return searchTitle;
    }

    /**
     * Set the new short title of the search.
     *
     * @param searchTitle searchTitle
     */
    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    /**
     * Get the IDP file name of the idp file.
     *
     * @return idp file name
     */
    public String getIdpFileName() {
        return idpFileName;
    }

    /**
     * Set the IDP file name of the idp file.
     *
     * @param idpFileName idpFileName
     */
    public void setIdpFileName(String idpFileName) {
        this.idpFileName = idpFileName;
    }

    /**
     * Gets the last update time.
     *
     * @return last update time
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Set a new recent update time.
     *
     * @param lastUpdateTime lastUpdateTime
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Gets the status of the visit operation.
     *
     * @return is visited
     */
    public String getIsVisited() {
        // This status is a free-form string, not a boolean, and this class gives its values no
        // meaning.
        return isVisited;
    }

    /**
     * Set a new accessed operation status.
     *
     * @param isVisited isVisited
     */
    public void setIsVisited(String isVisited) {
        this.isVisited = isVisited;
    }

    /**
     * Get the time the access operation was last performed.
     *
     * @return visited time
     */
    public long getVisitedTime() {
        return visitedTime;
    }

    /**
     * Set the time of the new last access operation.
     *
     * @param visitedTime visitedTime
     */
    public void setVisitedTime(long visitedTime) {
        this.visitedTime = visitedTime;
    }

    /**
     * Gets the Favorite status.
     *
     * @return is favorited
     */
    public String getIsFavorited() {
        return isFavorited;
    }

    /**
     * Set new Favorite status.
     *
     * @param isFavorited isFavorited
     */
    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    /**
     * Get the time of the last Favorite operation.
     *
     * @return favorited time
     */
    public long getFavoritedTime() {
        return favoritedTime;
    }

    /**
     * Set a new "Favorite" action time.
     *
     * @param favoritedTime favoritedTime
     */
    public void setFavoritedTime(long favoritedTime) {
        this.favoritedTime = favoritedTime;
    }

    /**
     * Gets the status of the last "like" operation.
     *
     * @return is praised
     */
    public String getIsPraised() {
        return isPraised;
    }

    /**
     * Set a new "like" operation status.
     *
     * @param isPraised isPraised
     */
    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    /**
     * Get the time of the last "like" operation.
     *
     * @return praised time
     */
    public long getPraisedTime() {
        return praisedTime;
    }

    /**
     * Set a new "like" button time.
     *
     * @param praisedTime praisedTime
     */
    public void setPraisedTime(long praisedTime) {
        this.praisedTime = praisedTime;
    }

    /**
     * Gets the current weight value
     *
     * @return weight
     */
    public int getWeight() {
        return weight;
    }

    /**
     * Set the new weight.
     *
     * @param weight weight
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Perform json resolution.
     *
     * @param obj Json data
     * @return TipEntity Tip entity
     */
    public TipEntity parseFromJson(JSONObject obj) {
        // A null obj leaves every field untouched and returns this. A string key absent from obj
        // becomes an empty string, so the parsed text fields are never null.
        if (obj != null) {
            tipId = obj.optString("tipId");
            tipTitle = obj.optString("tipTitle");
            lang = obj.optString("lang");
            featureId = obj.optString("featureId");
            categoryId = obj.optString("categoryId");
            tipUrl = obj.optString("tipUrl");
            searchKeyWord = obj.optString("searchKeyWord");
            searchTitle = obj.optString("searchTitle");
            idpFileName = obj.optString("idpFileName");
            // optLong gives 0 when the key is missing or not numeric.
            lastUpdateTime = obj.optLong("lastUpdateTime");

            // Related operations
            isVisited = obj.optString("isVisited");
            // The action times are read as text and converted by StringUtils.getTimeFromStr,
            // unlike lastUpdateTime above, which uses optLong.
            String visitedTimeStr = obj.optString("visitedTime");
            visitedTime = StringUtils.getTimeFromStr(visitedTimeStr);

            // The status flags are kept as strings exactly as received, with no check or
            // conversion here.
            isFavorited = obj.optString("isFavorited");
            String favoritedTimeStr = obj.optString("favoritedTime");
            favoritedTime = StringUtils.getTimeFromStr(favoritedTimeStr);

            isPraised = obj.optString("isPraised");
            String praisedTimeStr = obj.optString("praisedTime");
            praisedTime = StringUtils.getTimeFromStr(praisedTimeStr);

            // weight uses optInt directly, unlike the other entities, which pass the text through
            // StringUtils.getIntFromStr. A missing key gives 0.
            weight = obj.optInt("weight");
        }
        return this;
    }

    /**
     * Check the integrity of the Tips information.
     *
     * @return is valid
     */
    public boolean isValid() {
        // These six fields must all pass isNoBlank. searchKeyWord, searchTitle, idpFileName, the
        // status flags, the times and weight are optional.
        return StringUtils.isNoBlank(tipId)
            && StringUtils.isNoBlank(tipTitle)
            && StringUtils.isNoBlank(lang)
            && StringUtils.isNoBlank(featureId)
            && StringUtils.isNoBlank(categoryId)
            && StringUtils.isNoBlank(tipUrl);
    }
}
