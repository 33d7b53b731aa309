/*
 * The content-version section of the page's init info: product region, emui and doc version, the
 * same keys that scope a stored SubjectEntity.
 */
package com.huawei.android.tips.common.jsbridge.bean;

/**
 * The content-version part of the page's init info.
 */
public class ConfigInfo {
    private String productRegion;
    private String emui;
    private String docVersion;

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

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }
}
