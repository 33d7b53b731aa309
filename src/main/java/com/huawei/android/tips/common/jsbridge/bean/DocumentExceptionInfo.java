package com.huawei.android.tips.common.jsbridge.bean;

/**
 * A document load failure the page reports (type "CONNECT" for a network failure).
 */
public class DocumentExceptionInfo {
    private String type;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
