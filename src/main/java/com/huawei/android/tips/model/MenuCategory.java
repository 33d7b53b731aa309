package com.huawei.android.tips.model;

/**
 * A placeholder function category shown before any category is loaded: its title, subtitle and
 * icon as resource ids.
 */
public class MenuCategory {
    private final int titleRes;
    private final int subtitleRes;
    private final int iconRes;

    public MenuCategory(int titleRes, int subtitleRes, int iconRes) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getSubtitleRes() {
        return subtitleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
