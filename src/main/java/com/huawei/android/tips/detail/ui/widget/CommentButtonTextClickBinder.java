/*
 * Consumer that sets a click listener on the TextView it is given, forwarding each click's view to
 * the held CommentButton's bindReplyClick.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.widget.TextView;

import java.util.function.Consumer;

/**
 * 回复点击监听绑定器
 *
 */
public final class CommentButtonTextClickBinder implements Consumer<TextView> {
    public final CommentButton button;

    public CommentButtonTextClickBinder(CommentButton button) {
        this.button = button;
    }

    @Override
    public void accept(TextView textView) {
        // The button is captured when the binder is built, not when the click fires.
        textView.setOnClickListener(button::bindReplyClick);
    }
}
