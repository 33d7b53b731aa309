/*
 * Passes a fixed visibility flag to BaseIndexActivity.setSearchVisible, letting
 * BaseSearchFragment.dispatchSearchShowing use Optional.ifPresent.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.common.ui.BaseIndexActivity;

import java.util.function.Consumer;

/**
 * Consumer to call {@link BaseIndexActivity#setSearchVisible(boolean)}.
 */
public final class DispatchSearchShowing implements Consumer<BaseIndexActivity> {
    /**
     * Set once in the constructor and reused on every accept.
     */
    public final boolean isVisible;

    public DispatchSearchShowing(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public void accept(BaseIndexActivity baseIndexActivity) {
        baseIndexActivity.setSearchVisible(isVisible);
    }
}
