/*
 * Sets a captured comment model on a CommentView. The model may be null; the comment dialog's
 * reset passes null to clear the previous card's comment.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.model.CommentModel;
import com.huawei.android.tips.detail.ui.widget.CommentView;

import java.util.function.Consumer;

/**
 * 绑定评论模型
 *
 */
public final class CommentModelBinder implements Consumer<CommentView> {
    public final CommentModel comment;

    public CommentModelBinder(CommentModel commentModel) {
        comment = commentModel;
    }

    @Override
    public void accept(CommentView commentView) {
        commentView.setCommentModel(comment);
    }
}
