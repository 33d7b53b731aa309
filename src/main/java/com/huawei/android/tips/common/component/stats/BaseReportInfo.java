/*
 * Mutable holder for a report's caller, integer type and source string, filled either all at once
 * by the three-argument constructor or piece by piece through the setters.
 */
package com.huawei.android.tips.common.component.stats;

public class BaseReportInfo {
    /**
     * The default of 1001 stays only when the no-argument constructor is used and setType is never
     * called.
     */
    private int type = 1001;

    private String from;

    private String caller;

    public BaseReportInfo(String caller, int type, String from) {
        this.caller = caller;
        this.type = type;
        this.from = from;
    }

    public BaseReportInfo() {
    }

    public String getCaller() {
        return caller;
    }

    public String getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setType(int type) {
        this.type = type;
    }
}
