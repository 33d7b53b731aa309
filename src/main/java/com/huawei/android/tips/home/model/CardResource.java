/*
 * Immutable holder of three int resource IDs (title, subtitle and icon), set once in the
 * constructor and read through getters.
 */
package com.huawei.android.tips.home.model;

/**
 * Fallback title, subtitle and icon resources of one placeholder card.
 */
public class CardResource {
    private final int titleRes;
    private final int subtitleRes;
    private final int iconRes;

    /**
     * Values are stored as given, with no check that they name existing resources.
     */
    public CardResource(int titleRes, int subtitleRes, int iconRes) {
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
