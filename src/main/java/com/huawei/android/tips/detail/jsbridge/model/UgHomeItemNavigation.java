/*
 * Read-only holder for a user-guide home item click: the navigation title and whether to open its
 * group.
 */
package com.huawei.android.tips.detail.jsbridge.model;

/**
 * 用户指南首页条目点击：导航标题，是否打开分组
 */
public class UgHomeItemNavigation {
    private String naviTitle;

    private boolean openGroup;

    public String getNaviTitle() {
        return naviTitle;
    }

    public boolean isOpenGroup() {
        return openGroup;
    }
}
