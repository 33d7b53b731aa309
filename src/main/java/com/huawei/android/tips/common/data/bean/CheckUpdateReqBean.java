/*
 * The request body of the update check, holding nine string fields for the device's region,
 * versions and language. equals and hashCode both cover all nine, so two beans built from the same
 * settings compare equal and hash alike. The beans are mutable, so changing a field after a bean
 * is used as a hash key leaves it in the wrong bucket.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.Objects;

/**
 * Body of the check for updates: the device's region, versions and language; equal beans need no new check within one launch.
 */
public class CheckUpdateReqBean {
    private String productRegion;
    private String emui;
    private String lang;
    private String docVersion;
    private String roRegion;
    private String roCountry;
    private String sysLang;
    private String country;
    private String script;

    /**
     * Objects.equals lets a null field match a null in the other bean; the instanceof test also
     * admits subclasses.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CheckUpdateReqBean)) {
            return false;
        }
        CheckUpdateReqBean that = (CheckUpdateReqBean) other;
        // Every field takes part; a field added to the class but left out here and in hashCode
        // would let beans that differ only in it count as equal.
        return Objects.equals(productRegion, that.productRegion) && Objects.equals(emui, that.emui)
            && Objects.equals(lang, that.lang) && Objects.equals(docVersion, that.docVersion)
            && Objects.equals(roRegion, that.roRegion) && Objects.equals(roCountry, that.roCountry)
            && Objects.equals(sysLang, that.sysLang) && Objects.equals(country, that.country)
            && Objects.equals(script, that.script);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal beans always share a hash;
        // for example, two beans with every field null hash alike.
        return Objects.hash(productRegion, emui, lang, docVersion, roRegion, roCountry, sysLang, country, script);
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getRoRegion() {
        return roRegion;
    }

    public void setRoRegion(String roRegion) {
        this.roRegion = roRegion;
    }

    public String getRoCountry() {
        return roCountry;
    }

    public void setRoCountry(String roCountry) {
        this.roCountry = roCountry;
    }

    public String getSysLang() {
        return sysLang;
    }

    public void setSysLang(String sysLang) {
        this.sysLang = sysLang;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
