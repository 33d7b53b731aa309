/*
 * Casts a FragmentActivity to DraleRiaDetailActivity through one shared stateless instance. The
 * cast throws ClassCastException for any other activity, so a check such as
 * DetailActivityPredicate has to come first.
 */
package com.huawei.android.tips.draleria.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Function;

/**
 * 将Activity转换为HiCarDetailActivity
 */
public final class DetailActivityFunction implements Function<FragmentActivity, DraleRiaDetailActivity> {
    public static final DetailActivityFunction INSTANCE = new DetailActivityFunction();

    private DetailActivityFunction() {
    }

    @Override
    public DraleRiaDetailActivity apply(FragmentActivity fragmentActivity) {
        return (DraleRiaDetailActivity) fragmentActivity;
    }
}
