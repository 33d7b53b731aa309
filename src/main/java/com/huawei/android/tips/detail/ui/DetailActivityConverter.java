/*
 * Downcasts a base activity to DetailActivity with no check, exactly as DetailActivityCaster does.
 * A non-detail activity throws ClassCastException, while null is returned as null.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.function.Function;

/**
 * 将基类 Activity 转换成 DetailActivity
 *
 */
public final class DetailActivityConverter implements Function<BaseActivity, DetailActivity> {
    public static final DetailActivityConverter INSTANCE = new DetailActivityConverter();

    private DetailActivityConverter() {}

    @Override
    public DetailActivity apply(BaseActivity activity) {
        return (DetailActivity) activity;
    }
}
