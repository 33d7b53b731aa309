package com.huawei.android.tips.data.model;

import com.huawei.android.tips.utils.StringUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * ConfigEntity
 *
 */
public class ConfigEntity extends BaseEntity<ConfigEntity> {
    private String emuiVersion;
    private String romVersion;

    /**
     * The phone language information, for example zh-CN is simplified Chinese.
     */
    private String language;
    private String tipsProduct;

    /**
     * Gets the product information.
     *
     * @return product information
     */
    public String getTipsProduct() {
        return tipsProduct;
    }

    /**
     * Gets the emui version.
     *
     * @return emui version
     */
    public String getEmuiVersion() {
        return emuiVersion;
    }

    /**
     * Gets the rom version.
     *
     * @return rom version
     */
    public String getRomVersion() {
        return romVersion;
    }

    /**
     * Gets the phone language information.
     * @return phone language information
     */

    public String getLanguage() {
        return language;
    }

    /**
     * Set a new phone language information.
     *
     * @param language language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Parse json data.
     *
     * @param obj Json data
     * @return ConfigEntity Config entity
     */
    public ConfigEntity parseFromJson(JSONObject obj) {
        // A null obj leaves the fields as they were. The keys here use snake_case, unlike the
        // camelCase keys of the other entities.
        if (obj != null) {
            tipsProduct = obj.optString("tips_product");
            if (StringUtils.isNoBlank(tipsProduct)) {
                // Locale.ENGLISH keeps the upper-casing independent of the device locale, so "abc"
                // always becomes "ABC". Values that fail isNoBlank are kept exactly as optString
                // returned them.
                tipsProduct = tipsProduct.toUpperCase(Locale.ENGLISH);
            }
            emuiVersion = obj.optString("emui_version");
            romVersion = obj.optString("rom_version");
            language = obj.optString("language");
        }
        return this;
    }
}
