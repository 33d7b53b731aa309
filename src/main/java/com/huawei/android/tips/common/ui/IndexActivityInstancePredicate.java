/*
 * True only for activities that are BaseIndexActivity instances, null giving false, which is
 * exactly the precondition IndexActivityCastFunction needs.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Predicate;

public final class IndexActivityInstancePredicate implements Predicate<BaseActivity> {
    public static final IndexActivityInstancePredicate INSTANCE = new IndexActivityInstancePredicate();

    private IndexActivityInstancePredicate() {
    }

    @Override
    public boolean test(BaseActivity activity) {
        return activity instanceof BaseIndexActivity;
    }
}
