package com.huawei.android.tips.common.ui;

import java.util.function.Function;

public final class PreparePopupDialogFragmentFunction implements Function<BaseActivity, Object> {
    public final Class fragmentClass;

    public PreparePopupDialogFragmentFunction(Class clazz) {
        fragmentClass = clazz;
    }

    @Override
    public Object apply(BaseActivity activity) {
        // The result is returned as Object, so callers must cast it to the type they expect.
        return activity.preparePopupDialogFragment(fragmentClass);
    }
}
