/*
 * Switches a CommentDialogFragment to the UNLIKE comment show type; the stateless INSTANCE is
 * shared, and any other argument fails the cast.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.ui.widget.CommentView;

import java.util.function.Consumer;

/**
 * 反馈功能Set封装
 */
public final class UnlikeSetter implements Consumer {
    public static final UnlikeSetter INSTANCE = new UnlikeSetter();

    private UnlikeSetter() {
    }

    @Override
    public void accept(Object obj) {
        CommentDialogFragment dialog = (CommentDialogFragment) obj;
        dialog.setShowType(CommentView.ShowType.UNLIKE);
    }
}
