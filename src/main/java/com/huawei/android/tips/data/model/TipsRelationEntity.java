package com.huawei.android.tips.data.model;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TipsRelationEntity
 *
 */
public class TipsRelationEntity extends BaseEntity<TipsRelationEntity>{

    /**
     * Id of the tip.
     */
    private String tipId;

    /**
     * The product model corresponding to the TIP.
     */
    private String productModel;

    /**
     * The emui corresponding to the Tip.
     */
    private String emui;
    /**
     * This field is read from and written to the "emui_b" key, and its accessors keep the same
     * underscore name.
     */
    private String emui_b;

    /**
     * Tip's corresponding language.
     */
    private String lang;

    /**
     * Country corresponding to the Tip.
     */
    private String countryCode;

    /**
     * The operator/channel corresponding to the Tip.
     */
    private String vendor;

    /**
     * Tip corresponds to appId
     */
    private String appId;

    /**
     * Tip corresponds to appVersion
     */
    private int appVersion;

    /**
     * Tip corresponds to appParam
     */
    private String appParam;

    /**
     * Time when the data was last updated
     */
    private long lastUpdateTime;

    /**
     * Get TipID.
     *
     * @return tip ID
     */
    public String getTipId() {
        return tipId;
    }

    /**
     * Set a new TipID.
     *
     * @param tipId tipId
     */
    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    /**
     * Get the model corresponding to the Tip.
     * @return tip model
     */
    public String getProductModel() {
        return productModel;
    }

    /**
     *  Set a new model.
     *
     * @param productModel productModel
     */
    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    /**
     * Get the emui corresponding to the Tip.
     *
     * @return tip emui
     */
    public String getEmui() {
        return emui;
    }

    /**
     * Set a new emui.
     *
     * @param emui emui
     */
    public void setEmui(String emui) {
        this.emui = emui;
    }

    /**
     * Get the emui_b corresponding to the Tip.
     *
     * @return tip emui_b
     */
    public String getEmui_b() {
        return emui_b;
    }

    /**
     * Set a new emui_b.
     *
     * @param emui_b emui_b
     */
    public void setEmui_b(String emui_b) {
        this.emui_b = emui_b;
    }

    /**
     * Get the language information corresponding to the Tip.
     *
     * @return tip language
     */
    public String getLang() {
        return lang;
    }

    /**
     * Set a new language.
     *
     * @param lang lang
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Get the country code corresponding to the Tip.
     *
     * @return tip country code
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Set a new country code.
     *
     * @param countryCode countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Find the channel information corresponding to the Tip.
     *
     * @return tip vendor
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Set new channel information.
     *
     * @param vendor vendor
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Pull the appId that corresponds to the Tip.
     *
     * @return app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Set a new appId.
     *
     * @param appId appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Get the appVersion corresponding to the Tip.
     *
     * @return app version
     */
    public int getAppVersion() {
        return appVersion;
    }

    /**
     * Set a new appVersion.
     *
     * @param appVersion appVersion
     */
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Pull the appParam corresponding to the Tip.
     *
     * @return app param
     */
    public String getAppParam() {
        return appParam;
    }

    /**
     * Set a new appParam.
     *
     * @param appParam appParam
     */
    public void setAppParam(String appParam) {
        this.appParam = appParam;
    }

    /**
     * Obtain the last update time.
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
     * @return TipsRelationEntity Tips relation entity
     */
    public TipsRelationEntity parseFromJson(JSONObject obj) {
        // A null obj leaves the fields as they were and returns this. A missing string key becomes
        // an empty string.
        if (obj != null) {
            tipId = obj.optString("tipId");
            productModel = obj.optString("productModel");
            if (StringUtils.isNoBlank(productModel)) {
                // Locale.ENGLISH makes the stored model the same whatever the device locale, so
                // "ab-12" becomes "AB-12". Values that fail isNoBlank keep the value optString
                // returned.
                productModel = productModel.toUpperCase(Locale.ENGLISH);
            }
            emui = obj.optString("emui");
            emui_b = obj.optString("emui_b");
            lang = obj.optString("lang");
            countryCode = obj.optString("countryCode");
            vendor = obj.optString("vendor");

            appId = obj.optString("appId");
            // appVersion is read as text, so 11 and "11" both reach StringUtils.getIntFromStr as
            // "11".
            String appVersionStr = obj.optString("appVersion");
            appVersion = StringUtils.getIntFromStr(appVersionStr);
            appParam = obj.optString("appParam");

            lastUpdateTime = obj.optLong("lastUpdateTime");
        }
        return this;
    }

    /**
     * Output the Tips Relation entry information.
     *
     * @return tip relation info string
     */
    public String asString() {
        // Writes the same keys that parseFromJson reads, so the result can be parsed back.
        // appVersion is written as a number and read back through optString. A null field is
        // dropped, because put with a null value removes the key.
        try {
            JSONObject obj = new JSONObject();
            obj.put("tipId", tipId);
            obj.put("productModel", productModel);
            obj.put("emui", emui);
            obj.put("emui_b", emui_b);
            obj.put("lang", lang);
            obj.put("countryCode", countryCode);
            obj.put("vendor", vendor);

            obj.put("appId", appId);
            obj.put("appVersion", appVersion);
            obj.put("appParam", appParam);

            obj.put("lastUpdateTime", lastUpdateTime);
            return obj.toString();
        } catch (JSONException e) {
            LogUtils.e("TipsRelationEntity", e.getMessage());
        }
        // Reached only if building the JSON threw. The result is then the Object.toString form,
        // not JSON.
        return this.toString();
    }

    /**
     * Check the validity of the Tips relation entry information.
     *
     * @return is valid
     */
    public boolean isValid() {
        // Only tipId, productModel, emui and lang are checked. emui_b, countryCode, vendor, the
        // app fields and lastUpdateTime may be empty or zero.
        return StringUtils.isNoBlank(tipId)
            && StringUtils.isNoBlank(productModel)
            && StringUtils.isNoBlank(emui)
            && StringUtils.isNoBlank(lang);
    }
}
