/*
 * Binds a stored comment state entity to a CommentButton passed in as a raw Object, then marks
 * that button important for accessibility.
 */
package com.huawei.android.tips.detail.ui;

import android.view.View;

import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.ui.widget.CommentButton;

import java.util.function.Consumer;

/**
 * 评论状态数据应用
 */
public final class CommentStateApplier implements Consumer {
    private final CommentStateEntity state;

    public CommentStateApplier(CommentStateEntity state) {
        this.state = state;
    }

    @Override
    public void accept(Object obj) {
        // An argument that is not a CommentButton fails here with ClassCastException, before any
        // state is bound.
        CommentButton button = (CommentButton) obj;
        button.bindState(state);
        // Makes the button reachable by accessibility services once its state is bound.
        button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
