/*
 * Stores one subject domain row: its code and name, whether it is selected by default, an update
 * time, and the language, region and version keys. The three-argument constructor fills only the
 * domain itself. It leaves the row key null, the time 0 and the four version keys null, for the
 * setters to fill.
 */
package com.huawei.android.tips.common.data.entity;

/**
 * One subject domain (a tab of the subject page), stored per language, region and version.
 */
public class SubjectDomainEntity {
    private Long id;
    private String domainName;
    private String domainCode;
    /**
     * This is a primitive boolean, so a domain built by the no-argument constructor is not
     * default-selected.
     */
    private boolean isDefaultSelect;
    /**
     * This is a primitive long, so it reads 0 until set.
     */
    private long updateTime;
    private String productRegion;
    private String docVersion;
    private String emui;
    private String lang;

    public SubjectDomainEntity() {
    }

    /**
     * Takes every column, including the row key and the four version keys.
     */
    public SubjectDomainEntity(Long id, String domainName, String domainCode, boolean isDefaultSelect, long updateTime, String productRegion, String docVersion, String emui, String lang) {
        this.id = id;
        this.domainName = domainName;
        this.domainCode = domainCode;
        this.isDefaultSelect = isDefaultSelect;
        this.updateTime = updateTime;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.emui = emui;
        this.lang = lang;
    }

    /**
     * Takes the name and code, the two values an OrderedDomainsBean carries, together with the
     * default-selection flag.
     */
    public SubjectDomainEntity(String domainName, String domainCode, boolean isDefaultSelect) {
        this.domainName = domainName;
        this.domainCode = domainCode;
        this.isDefaultSelect = isDefaultSelect;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public boolean getIsDefaultSelect() {
        return isDefaultSelect;
    }

    public void setIsDefaultSelect(boolean isDefaultSelect) {
        this.isDefaultSelect = isDefaultSelect;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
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
}
