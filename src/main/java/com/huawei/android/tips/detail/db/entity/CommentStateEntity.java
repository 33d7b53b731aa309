/*
 * Stores one card's praise and dislike flags as a row keyed by function number, language, system
 * version, document version and product region. The query-info constructor fills only that key,
 * leaving both flags false and the id null.
 */
package com.huawei.android.tips.detail.db.entity;

import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

/**
 * 卡片的点赞/点踩状态（按语言、系统版本、文档版本、产品区域区分）
 */
public class CommentStateEntity {
    private Long id;

    private String funNum;

    private boolean isPraise;

    private boolean isUnLike;

    private String lang;

    private String emui;

    private String docVersion;

    private String productRegion;

    public CommentStateEntity() {
    }

    /**
     * Reads five key values from info, so info must not be null.
     */
    public CommentStateEntity(CommentStateQueryInfo info) {
        this.funNum = info.getFunNum();
        this.lang = info.getLang();
        // The emui field takes the query's tipsOs value, so the system version is stored under
        // this name.
        this.emui = info.getTipsOs();
        this.docVersion = info.getDocVersion();
        this.productRegion = info.getProductRegion();
    }

    /**
     * Sets every stored field, including the id, so a row read back keeps both flags as saved.
     */
    public CommentStateEntity(Long id, String funNum, boolean isPraise, boolean isUnLike, String lang, String emui,
        String docVersion, String productRegion) {
        this.id = id;
        this.funNum = funNum;
        this.isPraise = isPraise;
        this.isUnLike = isUnLike;
        this.lang = lang;
        this.emui = emui;
        this.docVersion = docVersion;
        this.productRegion = productRegion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    /**
     * The two flags are kept separately, so reading one says nothing about the other.
     */
    public boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean getIsUnLike() {
        return isUnLike;
    }

    public void setIsUnLike(boolean isUnLike) {
        this.isUnLike = isUnLike;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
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

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }
}
