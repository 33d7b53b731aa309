package com.huawei.android.tips.common.router;

/**
 * The pages a BaseRouter reads link parameters for, with their route paths.
 */
public enum LinkPage {
    SPLASH("/launch/activity/splash"),
    INDEX("/app/activity/index"),
    DETAIL("/detail/activity/detail"),
    SEARCH("/search/activity/search");

    private final String path;

    LinkPage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
