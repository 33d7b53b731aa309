/*
 * Defers a tips column read until the view's message queue runs the posted task, then forwards the
 * TipsColumnInfo that TipsColumnInfo.acceptFromView yields to
 * BaseActivity.dispatchTipsColumnUpdate for the stored activity.
 */
package com.huawei.android.tips.common.ui;

import android.view.View;

import com.huawei.android.tips.common.column.TipsColumnInfo;

import java.util.Objects;
import java.util.function.Consumer;

public final class PostTipsColumnConsumer implements Consumer<View> {
    public final BaseActivity activity;

    public PostTipsColumnConsumer(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void accept(View view) {
        Consumer<TipsColumnInfo> consumer = tipscolumn -> BaseActivity.dispatchTipsColumnUpdate(activity, tipscolumn);
        // A null view skips posting, so no update is dispatched.
        if (Objects.nonNull(view)) {
            view.post(() -> TipsColumnInfo.acceptFromView(consumer, view));
        }
    }
}
