/*
 * Predicate singleton that accepts any object that is a BaseDialogWindowActivity or one of its
 * subclasses.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.common.ui.BaseDialogWindowActivity;

import java.util.function.Predicate;

public final class DialogWindowActivityPredicate implements Predicate {
    public static final DialogWindowActivityPredicate INSTANCE = new DialogWindowActivityPredicate();

    private DialogWindowActivityPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Null and every other type give false, so this can guard a following cast to that
        // activity.
        return obj instanceof BaseDialogWindowActivity;
    }
}
