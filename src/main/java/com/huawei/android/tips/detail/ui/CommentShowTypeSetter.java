/*
 * Applies a fixed CommentView show type to the object it is given; that object must be a
 * CommentView, or the cast throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.ui.widget.CommentView;

import java.util.function.Consumer;

/**
 * 评论类型设置
 */
public final class CommentShowTypeSetter implements Consumer {
    private final CommentView.ShowType showType;

    public CommentShowTypeSetter(CommentView.ShowType showType) {
        this.showType = showType;
    }

    @Override
    public void accept(Object obj) {
        CommentView view = (CommentView) obj;
        view.setShowType(showType);
    }
}
