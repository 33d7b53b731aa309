package com.huawei.android.tips.model;

import com.huawei.android.tips.home.model.CardResource;

/**
 * A placeholder function category shown before any category is loaded: its title, subtitle and
 * icon as resource ids, as the home page's placeholder cards hold them.
 */
public class MenuCategory extends CardResource {
    public MenuCategory(int titleRes, int subtitleRes, int iconRes) {
        super(titleRes, subtitleRes, iconRes);
    }
}
