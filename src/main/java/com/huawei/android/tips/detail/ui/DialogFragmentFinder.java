/*
 * Maps an activity to an Optional holding its popup comment dialog fragment, and keeps the result
 * only when the prepared fragment really is a CommentDialogFragment.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseDialogWindowActivity;

import java.util.function.Function;

/**
 * 获取评论弹框
 */
public final class DialogFragmentFinder implements Function {
    public static final DialogFragmentFinder INSTANCE = new DialogFragmentFinder();

    private DialogFragmentFinder() {
    }

    @Override
    public Object apply(Object obj) {
        BaseDialogWindowActivity activity = (BaseActivity) obj;
        // The instanceof filter empties the Optional when the prepared fragment has another type,
        // so the mapping step only sees CommentDialogFragment instances.
        return activity.preparePopupDialogFragment(CommentDialogFragment.class)
                .filter(fragment -> fragment instanceof CommentDialogFragment)
                .map(CommentDialogFragmentCaster.INSTANCE);
    }
}
