/*
 * Accepts only DetailActivity instances, so a following cast to DetailActivity cannot fail; null
 * is rejected by instanceof.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.function.Predicate;

/**
 * 过滤非 DetailActivity
 *
 */
public final class DetailActivityFilter implements Predicate<BaseActivity> {
    public static final DetailActivityFilter INSTANCE = new DetailActivityFilter();

    private DetailActivityFilter() {}

    @Override
    public boolean test(BaseActivity activity) {
        return activity instanceof DetailActivity;
    }
}
