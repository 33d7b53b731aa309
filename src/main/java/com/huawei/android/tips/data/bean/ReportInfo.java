package com.huawei.android.tips.data.bean;

/**
 * Who opened a page, as the reports name it: the caller (function number of the page that led
 * here, or "na"), the way it was opened (from) and the display type.
 */
public class ReportInfo {
    private String caller = "na";

    private String from = "na";

    private String type = "na";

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
