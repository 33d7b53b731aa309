/*
 * Mutable query for a card's like / dislike state; every field starts null and is set only through
 * setters, and nothing here checks that any is set.
 */
package com.huawei.android.tips.detail.model;

/**
 * 点赞/点踩状态的查询条件：卡片、语言、系统版本、文档版本、产品区域
 */
public class CommentStateQueryInfo {
    private String funNum;

    private String lang;

    private String tipsOs;

    /**
     * Like every field, a plain string with no format checks; an unset value reaches readers as
     * null.
     */
    private String docVersion;

    private String productRegion;

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTipsOs() {
        return tipsOs;
    }

    public void setTipsOs(String tipsOs) {
        this.tipsOs = tipsOs;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }
}
