/*
 * Holds three int measurements of the local screen layout: the bottom navigation view height, and
 * the root layout's height and width. Their units are whatever the caller supplies.
 */
package com.huawei.android.tips.draleria.model;

/**
 * 本机屏幕信息
 */
public class ScreenInfo {
    private int hwBottomNavigationViewHeight;
    private int rootLayoutHeight;
    private int rootLayoutWidth;

    /**
     * The first parameter, bottomNavigationViewHeight, fills the field
     * hwBottomNavigationViewHeight. Arguments are stored unchecked, so negative values are kept.
     */
    public ScreenInfo(int bottomNavigationViewHeight, int rootLayoutHeight, int rootLayoutWidth) {
        this.hwBottomNavigationViewHeight = bottomNavigationViewHeight;
        this.rootLayoutHeight = rootLayoutHeight;
        this.rootLayoutWidth = rootLayoutWidth;
    }

    /**
     * Leaves all three values at 0.
     */
    public ScreenInfo() {
    }

    public int getHwBottomNavigationViewHeight() {
        return hwBottomNavigationViewHeight;
    }

    public int getRootLayoutHeight() {
        return rootLayoutHeight;
    }

    public int getRootLayoutWidth() {
        return rootLayoutWidth;
    }

    public void setHwBottomNavigationViewHeight(int hwBottomNavigationViewHeight) {
        this.hwBottomNavigationViewHeight = hwBottomNavigationViewHeight;
    }

    public void setRootLayoutHeight(int rootLayoutHeight) {
        this.rootLayoutHeight = rootLayoutHeight;
    }

    public void setRootLayoutWidth(int rootLayoutWidth) {
        this.rootLayoutWidth = rootLayoutWidth;
    }
}
