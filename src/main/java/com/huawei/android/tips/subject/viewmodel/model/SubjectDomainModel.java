/*
 * Holds one subject domain's display name, code and default-selected flag; all three are set by
 * the constructor and can be changed later through setters.
 */
package com.huawei.android.tips.subject.viewmodel.model;

/**
 * 专题域名模型
 *
 */
public class SubjectDomainModel {
    private String domainName;
    private String domainCode;
    private boolean isDefaultSelect;

    public SubjectDomainModel(String name, String code, boolean isSelect) {
        this.domainName = name;
        this.domainCode = code;
        this.isDefaultSelect = isSelect;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public String getDomainName() {
        return domainName;
    }

    public boolean isDefaultSelect() {
        return isDefaultSelect;
    }

    /**
     * Only the field is changed; nothing here clears the flag on other domain models in the same
     * list.
     */
    public void setDefaultSelect(boolean defaultSelect) {
        isDefaultSelect = defaultSelect;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @Override
    public String toString() {
        // Reads through the getters, so a null name or code prints as the text null.
        return "SubjectDomainModel(domainName=" + getDomainName() + ", domainCode=" + getDomainCode() + ", isDefaultSelect=" + isDefaultSelect() + ")";
    }
}
