/*
 * Carries one browse report as eleven string fields, each with a getter and a setter. Code fills
 * it field by field and reads it back, and this class neither checks nor derives anything. A field
 * that is never set stays null, so every reader has to allow null for each one.
 */
package com.huawei.android.tips.common.model;

/**
 * What is reported when a page is browsed: the card, where it came from, and the content's version keys.
 */
public class BrowserReportInfo {
    /**
     * The fields are independent: setting one never changes another, and none has a default other
     * than null.
     */
    private String funNum;
    private String title;
    private String subtitle;
    private String type;
    private String from;
    private String caller;
    private String productRegion;
    private String lang;
    private String docVersion;
    private String tipsOs;
    private String content;

    public String getFunNum() {
        return funNum;
    }

    /**
     * Each setter stores the value as given, null and empty strings included; nothing here trims
     * or validates it.
     */
    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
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

    public String getTipsOs() {
        return tipsOs;
    }

    public void setTipsOs(String tipsOs) {
        this.tipsOs = tipsOs;
    }

    public String getContent() {
        return content;
    }

    /**
     * The content string is stored whole; this class puts no length limit on it.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
