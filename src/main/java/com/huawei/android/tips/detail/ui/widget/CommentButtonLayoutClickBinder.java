/*
 * Consumer that sets a click listener on the LinearLayout it is given, forwarding each click's
 * view to the held CommentButton's bindUnlikeClick.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.widget.LinearLayout;

import java.util.function.Consumer;

/**
 * 外层点击监听绑定器
 *
 */
public final class CommentButtonLayoutClickBinder implements Consumer<LinearLayout> {
    public final CommentButton button;

    public CommentButtonLayoutClickBinder(CommentButton button) {
        this.button = button;
    }

    @Override
    public void accept(LinearLayout layout) {
        // The method reference captures the button fixed at construction, so one binder always
        // routes clicks to that same button.
        layout.setOnClickListener(button::bindUnlikeClick);
    }
}
