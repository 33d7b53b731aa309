/*
 * The app section of the page's init info: the event names the app offers, its version name and
 * code, and the native SDK version string.
 */
package com.huawei.android.tips.common.jsbridge.bean;

import java.util.Set;

/**
 * The app part of the page's init info.
 */
public class AppInfo {
    /**
     * A Set, so each event name appears at most once.
     */
    private Set<String> appEvents;
    private String appVersion;
    /**
     * A plain int, so it reads 0 until it is set.
     */
    private int versionCode;
    private String nativeSdkVersion;

    public Set<String> getAppEvents() {
        return appEvents;
    }

    public void setAppEvents(Set<String> appEvents) {
        this.appEvents = appEvents;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getNativeSdkVersion() {
        return nativeSdkVersion;
    }

    public void setNativeSdkVersion(String nativeSdkVersion) {
        this.nativeSdkVersion = nativeSdkVersion;
    }
}
