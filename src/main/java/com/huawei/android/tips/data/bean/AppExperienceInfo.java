package com.huawei.android.tips.data.bean;

/**
 * The app a card's feature can be tried in ("experience now"): its package and the link that
 * opens the feature.
 */
public class AppExperienceInfo {
    private final String appId;

    private final String deepLink;

    public AppExperienceInfo(String appId, String deepLink) {
        this.appId = appId;
        this.deepLink = deepLink;
    }

    /**
     * Package of the app.
     *
     * @return package name
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Intent URI of the feature, empty to open the app's start page.
     *
     * @return link
     */
    public String getDeepLink() {
        return deepLink;
    }
}
