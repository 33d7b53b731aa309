/*
 * The device section of the page's init info: model, screen size in dp, ROM version, theme, device
 * kind, emui SDK level, display density, system language and some display text. Each field is a
 * plain property that the page reads through JSON, with no logic of its own.
 */
package com.huawei.android.tips.common.jsbridge.bean;

/**
 * The device part of the page's init info.
 */
public class DeviceInfo {
    private String model;
    /**
     * Height and width are floats in dp, so fractional sizes pass through unrounded.
     */
    private float screenHeightDp;
    private float screenWidthDp;
    private String romVersion;
    private String themeType;
    /**
     * Held as a String rather than the DeviceType enum, so whatever text is set is sent as given.
     */
    private String deviceType;
    /**
     * An int that reads 0 until it is set.
     */
    private int emuiSdkVersion;
    /**
     * Its getter is named getEnableFa rather than isEnableFa, unlike DocumentInfo's boolean.
     */
    private boolean enableFa;
    private String companyFullName;
    private String networkWarning;
    /**
     * The display density factor, a float.
     */
    private float density;
    /**
     * The system language as text, kept apart from the content language in ConfigInfo.
     */
    private String systemLang;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getEmuiSdkVersion() {
        return emuiSdkVersion;
    }

    public void setEmuiSdkVersion(int emuiSdkVersion) {
        this.emuiSdkVersion = emuiSdkVersion;
    }

    public boolean getEnableFa() {
        return enableFa;
    }

    public void setEnableFa(boolean enableFa) {
        this.enableFa = enableFa;
    }

    public String getCompanyFullName() {
        return companyFullName;
    }

    public void setCompanyFullName(String companyFullName) {
        this.companyFullName = companyFullName;
    }

    public String getNetworkWarning() {
        return networkWarning;
    }

    public void setNetworkWarning(String networkWarning) {
        this.networkWarning = networkWarning;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public String getSystemLang() {
        return systemLang;
    }

    public void setSystemLang(String systemLang) {
        this.systemLang = systemLang;
    }
}
