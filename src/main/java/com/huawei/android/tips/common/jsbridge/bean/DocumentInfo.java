/*
 * What the page reports about the document it shows; CommonJsModule builds it from the page's JSON
 * arguments and passes it to a DocumentInfoCallback.
 */
package com.huawei.android.tips.common.jsbridge.bean;

/**
 * What the page tells about the document it shows.
 */
public class DocumentInfo {
    private String funNum;
    private String title;
    private String subtitle;
    /**
     * False unless the page's JSON sets it.
     */
    private boolean forceDarkMode;

    /**
     * Uses the is prefix, and its setter is declared last, apart from the getter.
     */
    public boolean isForceDarkMode() {
        return forceDarkMode;
    }

    public String getFunNum() {
        return funNum;
    }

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

    public void setForceDarkMode(boolean forceDarkMode) {
        this.forceDarkMode = forceDarkMode;
    }
}
