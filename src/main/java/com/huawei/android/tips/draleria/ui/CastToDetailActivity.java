package com.huawei.android.tips.draleria.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Function;

/**
 * Shared stateless cast from FragmentActivity to DraleRiaDetailActivity; any other activity type
 * throws ClassCastException.
 */
public final class CastToDetailActivity implements Function<FragmentActivity, DraleRiaDetailActivity> {
    public static final CastToDetailActivity INSTANCE = new CastToDetailActivity();

    private CastToDetailActivity() {
    }

    @Override
    public final DraleRiaDetailActivity apply(FragmentActivity activity) {
        return (DraleRiaDetailActivity) activity;
    }
}
