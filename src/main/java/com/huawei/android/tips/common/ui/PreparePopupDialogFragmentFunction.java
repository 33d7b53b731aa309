/*
 * Binds a popup dialog fragment class at construction and, applied to an activity, returns
 * whatever Optional that activity's preparePopupDialogFragment yields for that class; the raw
 * Class field accepts any class.
 */
package com.huawei.android.tips.common.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;

import java.util.Optional;
import java.util.function.Function;

public final class PreparePopupDialogFragmentFunction implements Function<BaseActivity<?>, Optional<PopupDialogFragment<?>>> {
    public final Class fragmentClass;

    public PreparePopupDialogFragmentFunction(Class clazz) {
        fragmentClass = clazz;
    }

    @Override
    public Optional<PopupDialogFragment<?>> apply(BaseActivity<?> activity) {
        return activity.preparePopupDialogFragment(fragmentClass);
    }
}
