/*
 * The window and display section of the page's init info: orientation, network, dark mode, screen
 * reader, window modes, render area and screen sizes, font scale and the column grid.
 * CommonJsModule also returns it alone for GET_PLATFORM_INFO, so the page can fetch it again
 * without the rest of the init info.
 */
package com.huawei.android.tips.common.jsbridge.bean;

/**
 * The window and display part of the page's init info, refreshed while the page runs.
 */
public class PlatformInfo {
    /**
     * True for portrait; every boolean here reads false until it is set.
     */
    private boolean portrait;
    /**
     * The connection type as text.
     */
    private String connectionType;
    private boolean darkMode;
    private boolean talkbackEnabled;
    /**
     * The screen expand mode is text, not a boolean like the other window modes.
     */
    private String screenExpandMode;
    /**
     * Floating window, split screen and magic window are three separate flags, so more than one
     * can be true at once.
     */
    private boolean floatingWindowMode;
    private boolean splitScreenMode;
    private boolean magicWindow;
    /**
     * The app's render area, kept apart from the screen size below, so the two can differ when the
     * app does not fill the screen.
     */
    private float appRenderAreaHeightDp;
    private float appRenderAreaWidthDp;
    /**
     * The same screen size fields also appear in DeviceInfo; this copy travels with the platform
     * info.
     */
    private float screenHeightDp;
    private float screenWidthDp;
    /**
     * The font scale factor as a float.
     */
    private float fontScale;
    /**
     * The column grid values are ints, unlike the float dp sizes above, and read 0 until they are
     * set.
     */
    private int columnTotalCount;
    private int columnGutter;
    private int columnMargin;
    private int singleColumnWidth;
    /**
     * The safety margin in dp, a float.
     */
    private float safetyMarginDp;

    public boolean getPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public boolean getDarkMode() {
        return darkMode;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public boolean getTalkbackEnabled() {
        return talkbackEnabled;
    }

    public void setTalkbackEnabled(boolean talkbackEnabled) {
        this.talkbackEnabled = talkbackEnabled;
    }

    public String getScreenExpandMode() {
        return screenExpandMode;
    }

    public void setScreenExpandMode(String screenExpandMode) {
        this.screenExpandMode = screenExpandMode;
    }

    public boolean getFloatingWindowMode() {
        return floatingWindowMode;
    }

    public void setFloatingWindowMode(boolean floatingWindowMode) {
        this.floatingWindowMode = floatingWindowMode;
    }

    public boolean getSplitScreenMode() {
        return splitScreenMode;
    }

    public void setSplitScreenMode(boolean splitScreenMode) {
        this.splitScreenMode = splitScreenMode;
    }

    public boolean getMagicWindow() {
        return magicWindow;
    }

    public void setMagicWindow(boolean magicWindow) {
        this.magicWindow = magicWindow;
    }

    public float getAppRenderAreaHeightDp() {
        return appRenderAreaHeightDp;
    }

    public void setAppRenderAreaHeightDp(float appRenderAreaHeightDp) {
        this.appRenderAreaHeightDp = appRenderAreaHeightDp;
    }

    public float getAppRenderAreaWidthDp() {
        return appRenderAreaWidthDp;
    }

    public void setAppRenderAreaWidthDp(float appRenderAreaWidthDp) {
        this.appRenderAreaWidthDp = appRenderAreaWidthDp;
    }

    public float getScreenHeightDp() {
        return screenHeightDp;
    }

    public void setScreenHeightDp(float screenHeightDp) {
        this.screenHeightDp = screenHeightDp;
    }

    public float getScreenWidthDp() {
        return screenWidthDp;
    }

    public void setScreenWidthDp(float screenWidthDp) {
        this.screenWidthDp = screenWidthDp;
    }

    public float getFontScale() {
        return fontScale;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public int getColumnTotalCount() {
        return columnTotalCount;
    }

    public void setColumnTotalCount(int columnTotalCount) {
        this.columnTotalCount = columnTotalCount;
    }

    public int getColumnGutter() {
        return columnGutter;
    }

    public void setColumnGutter(int columnGutter) {
        this.columnGutter = columnGutter;
    }

    public int getColumnMargin() {
        return columnMargin;
    }

    public void setColumnMargin(int columnMargin) {
        this.columnMargin = columnMargin;
    }

    public int getSingleColumnWidth() {
        return singleColumnWidth;
    }

    public void setSingleColumnWidth(int singleColumnWidth) {
        this.singleColumnWidth = singleColumnWidth;
    }

    public float getSafetyMarginDp() {
        return safetyMarginDp;
    }

    public void setSafetyMarginDp(float safetyMarginDp) {
        this.safetyMarginDp = safetyMarginDp;
    }
}
