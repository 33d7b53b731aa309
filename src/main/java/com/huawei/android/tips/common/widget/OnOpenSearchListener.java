package com.huawei.android.tips.common.widget;

/**
 * Told how the search box of a search toolbar opens and closes. Every step has an empty default,
 * so a listener implements only the steps it needs.
 */
public interface OnOpenSearchListener {
    default void onAnimatorProgress(float animatorProgress) {
    }

    default void onOpenBegin() {
    }

    default void onOpenEnd() {
    }

    default void onCloseBegin() {
    }

    default void onCloseEnd() {
    }
}
