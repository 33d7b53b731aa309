/*
 * Describes one comment report: the card and the status are fixed at construction, while content,
 * caller, source, type and product region are optional and set afterwards.
 */
package com.huawei.android.tips.detail.model;

/**
 * 评论上报信息
 */
public class CommentReportInfo {
    /**
     * funNum and status have no setters, so they stay as the constructor gave them.
     */
    private String funNum;

    private String status;

    private String content;

    private String caller;

    private String from;

    /**
     * Defaults to 0 when setType is never called; the other optional fields default to null.
     */
    private int type;

    private String productRegion;

    public CommentReportInfo(String funNum, String status) {
        this.funNum = funNum;
        this.status = status;
    }

    public String getFunNum() {
        return funNum;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }
}
