package com.huawei.android.tips.draleria.service;

import android.app.Activity;

import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.draleria.ui.BaseDraleRiaActivity;
import com.huawei.android.tips.launch.ui.RouteActivity;

import java.util.function.Predicate;

/**
 * 判断是否属于非hicar适配的activity
 *
 */
public final class NonDraleRiaActivityFilter implements Predicate {
    public static final NonDraleRiaActivityFilter INSTANCE = new NonDraleRiaActivityFilter();

    /**
     * True for a RouteActivity, or for any BaseActivity that is not a BaseDraleRiaActivity.
     * DraleRiaService keeps the process alive while one such activity is open.
     */
    @Override
    public final boolean test(Object obj) {
        Activity activity = (Activity) obj;
        int zero = DraleRiaService.ZERO;
        return activity instanceof RouteActivity
                || (activity instanceof BaseActivity && !(activity instanceof BaseDraleRiaActivity));
    }

    private NonDraleRiaActivityFilter() {
    }
}
