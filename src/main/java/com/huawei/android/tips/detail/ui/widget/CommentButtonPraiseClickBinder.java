package com.huawei.android.tips.detail.ui.widget;

import android.widget.LinearLayout;

import java.util.function.Consumer;

/**
 * Routes clicks on the like area to the comment button's praise handling.
 */
public final class CommentButtonPraiseClickBinder implements Consumer<LinearLayout> {
    public final CommentButton button;

    public CommentButtonPraiseClickBinder(CommentButton button) {
        this.button = button;
    }

    @Override
    public void accept(LinearLayout layout) {
        layout.setOnClickListener(button::bindPraiseClick);
    }
}
