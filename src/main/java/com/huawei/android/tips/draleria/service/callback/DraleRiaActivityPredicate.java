package com.huawei.android.tips.draleria.service.callback;

import android.app.Activity;

import com.huawei.android.tips.draleria.ui.BaseDraleRiaActivity;
import com.huawei.android.tips.launch.ui.DraleRiaRouteActivity;

import java.util.function.Predicate;

public final class DraleRiaActivityPredicate implements Predicate {
    public static final DraleRiaActivityPredicate instance = new DraleRiaActivityPredicate();

    private DraleRiaActivityPredicate() {
    }

    /**
     * True for BaseDraleRiaActivity subclasses and for DraleRiaRouteActivity. A null element gives
     * false, because instanceof is false for null.
     */
    @Override
    public final boolean test(Object obj) {
        Activity activity = (Activity) obj;
        return (activity instanceof BaseDraleRiaActivity) || (activity instanceof DraleRiaRouteActivity);
    }
}
