/*
 * The object returned for the page's GET_INIT_INFO call, grouping the app, content-version,
 * device, document and platform sections.
 */
package com.huawei.android.tips.common.jsbridge.bean;

/**
 * Everything the page gets when it starts: app, content version, device, document and platform info.
 */
public class JsInitInfo {
    private AppInfo appInfo;
    private ConfigInfo configInfo;
    private DeviceInfo deviceInfo;
    private DocumentInfo documentInfo;
    private PlatformInfo platformInfo;

    /**
     * The only way to set the sections, since no setters exist; any section passed as null stays
     * null.
     */
    public JsInitInfo(AppInfo appInfo, ConfigInfo configInfo, DeviceInfo deviceInfo, DocumentInfo documentInfo,
        PlatformInfo platformInfo) {
        this.appInfo = appInfo;
        this.configInfo = configInfo;
        this.deviceInfo = deviceInfo;
        this.documentInfo = documentInfo;
        this.platformInfo = platformInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DocumentInfo getDocumentInfo() {
        return documentInfo;
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }
}
