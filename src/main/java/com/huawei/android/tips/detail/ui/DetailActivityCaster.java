/*
 * Casts a base activity to DetailActivity without checking, so pair it with DetailActivityFilter.
 * Any other activity type raises ClassCastException, and null stays null.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.function.Function;

/**
 * 转型 DetailActivity
 *
 */
public final class DetailActivityCaster implements Function<BaseActivity, DetailActivity> {
    public static final DetailActivityCaster INSTANCE = new DetailActivityCaster();

    private DetailActivityCaster() {}

    @Override
    public DetailActivity apply(BaseActivity activity) {
        return (DetailActivity) activity;
    }
}
